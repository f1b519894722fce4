/*
 * Posts a reminder notification when the alarm fires, but only if the "alert_settings_toggle"
 * preference in the "telnobex" preferences file is true. The incoming intent is retargeted at
 * SplashScreenActivity and wrapped in a PendingIntent that serves both as the tap action and as a
 * "go" action button. A NotificationBuilder is filled with title, text, a large icon, a big-text
 * style, sound and LED settings, then built and posted under the fixed id 1000. Because the id is
 * fixed, each new alarm replaces the previous notification instead of stacking another one.
 */
package com.telnobex.application.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.telnobex.application.R;
import com.telnobex.application.ui.activities.SplashScreenActivity;

import notifications.BigTextNotificationStyle;
import notifications.NotificationAction;
import notifications.NotificationBuilder;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = context.getSharedPreferences("telnobex", Context.MODE_PRIVATE);
        // The default of false means nothing is shown until the user has explicitly turned alerts
        // on and the value has been saved.
        boolean alarmToggle = preferences.getBoolean("alert_settings_toggle", false);

        if(alarmToggle) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The received intent is reused rather than copied, so any extras it carries reach
            // SplashScreenActivity when the notification is tapped.
            intent.setClass(context, SplashScreenActivity.class);

            final int NOTIFICATION_ID = 1000;
            // The request code equals the notification id, and FLAG_CANCEL_CURRENT drops any
            // earlier PendingIntent with that code, so only the intent from the latest alarm can
            // launch.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationBuilder mBuilder = new NotificationBuilder(context);
            mBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.app_name));

            Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // older platforms need the large icon scaled down to the compat maximum size
            if (picture != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = mBuilder.context.getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (picture.getWidth() > maxWidth || picture.getHeight() > maxHeight) {
                    // The scale factor fits the icon inside the box and keeps its aspect ratio,
                    // and Math.max(1, …) rules out division by zero; for example, a 512x256 icon
                    // in a 256x256 box gives min(0.5, 1.0) = 0.5, scaling it to 256x128.
                    double scale = Math.min((double) maxWidth / Math.max(1, picture.getWidth()),
                            (double) maxHeight / Math.max(1, picture.getHeight()));
                    picture = Bitmap.createScaledBitmap(picture,
                            (int) Math.ceil(picture.getWidth() * scale),
                            (int) Math.ceil(picture.getHeight() * scale), true);
                }
            }
            mBuilder.largeIcon = picture;

            mBuilder.notification.icon = R.drawable.ic_notification;
            mBuilder.actions.add(new NotificationAction(android.R.drawable.ic_media_play, context.getString(R.string.quiz_alert_go), pendingIntent));

            BigTextNotificationStyle style = new BigTextNotificationStyle();
            style.bigContentTitle = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.app_name));
            style.bigText = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.quiz_alert_notif_text));
            // attach the style to the builder
            if (mBuilder.style != style) {
                mBuilder.style = style;
                style.setBuilder(mBuilder);
            }
            mBuilder.contentText = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.quiz_alert_notif_text));

            mBuilder.notification.defaults = Notification.DEFAULT_SOUND;
            mBuilder.notification.ledARGB = context.getResources().getColor(R.color.lightBlue);
            mBuilder.notification.ledOnMS = 500;
            mBuilder.notification.ledOffMS = 2000;
            // Clearing FLAG_SHOW_LIGHTS and then OR-ing it back leaves the other flags unchanged
            // and the flag set, so the LED colour and on/off timings above take effect.
            mBuilder.notification.flags = mBuilder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_SHOW_LIGHTS;

            mBuilder.contentIntent = pendingIntent;
            mBuilder.notification.flags |= Notification.FLAG_AUTO_CANCEL;

            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

}
