package app.convert2;

import android.app.NotificationChannel;

/**
 * Makes notification channels visible on the lock screen.
 */
public abstract class NotificationChannels {
    public static void configureChannel(final NotificationChannel channel) {
        // 1 is Notification.VISIBILITY_PUBLIC, showing full content on a locked screen.
        channel.setLockscreenVisibility(1);
    }
}
