package com.bumptech.glide.load.resource.bitmap;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds and quiets RequestService's notification channel (API 26+).
 */
public abstract class a_2 {
    // The id must match the one the service's notification builders use.
    public static NotificationChannel A(String name) {
        return new NotificationChannel("RequestServiceChannel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void B(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void C(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void D(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
