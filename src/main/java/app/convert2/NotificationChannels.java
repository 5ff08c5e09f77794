package app.convert2;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * Makes notification channels visible on the lock screen.
 */
public abstract class NotificationChannels {
    public static void configureChannel(final NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
