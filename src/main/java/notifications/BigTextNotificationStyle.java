/*
 * Holds the expanded text that NotificationBuilder.build turns into a BigTextStyle.
 */
package notifications;

/**
 * The expanded notification's title and text.
 */
public final class BigTextNotificationStyle {
    public CharSequence bigContentTitle;
    public CharSequence bigText;
    public NotificationBuilder builder;

    public final void setBuilder(NotificationBuilder builder) {
        // Links the style and the builder both ways; the check skips linking the same builder
        // again.
        if (this.builder != builder) {
            this.builder = builder;
            builder.style = this;
        }
    }
}
