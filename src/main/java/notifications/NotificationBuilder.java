/*
 * Gathers a notification's parts and turns them into a platform Notification in build. The caller
 * fills the public fields, the actions list and the template's icon, defaults, light and flags. A
 * BigTextNotificationStyle may be attached through its setBuilder. build copies all of these onto
 * a Notification.Builder and adds the style only when one is set.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.ArrayList;

/**
 * Collects a notification's parts as AlarmReceiver sets them; notification holds the icon, sound,
 * light and flags. build() makes the platform notification, on its own channel from Android 8.
 */
public final class NotificationBuilder {
    public static final String CHANNEL_ID = "quiz_alerts";
    /**
     * 5 × 1024 = 5120 characters.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Bitmap largeIcon;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public BigTextNotificationStyle style;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Longer text is cut to its first 5120 characters; null and shorter text come back
        // unchanged.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return text;
    }

    public final Notification build() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists only updates it, so this step runs on every
            // build. The channel is named after this notification's title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, contentTitle, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setDefaults(notification.defaults)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
        for (NotificationAction action : actions) {
            builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.intent).build());
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().setBigContentTitle(style.bigContentTitle).bigText(style.bigText));
        }
        Notification result = builder.build();
        // The flags are OR-ed after build, so the template's flags add to those the builder set
        // instead of replacing them.
        result.flags |= notification.flags;
        return result;
    }
}
