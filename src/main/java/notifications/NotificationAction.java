/*
 * Holds fixed button data; NotificationBuilder.build turns each entry of its actions list into one
 * platform action.
 */
package notifications;

import android.app.PendingIntent;

/**
 * A notification button: icon, title and the intent it sends.
 */
public final class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
