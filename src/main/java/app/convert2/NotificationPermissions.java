/*
 * Gets notification access settled before continuing through the given CallbackHub. On Android
 * versions below TIRAMISU, or when POST_NOTIFICATIONS is already granted, it calls
 * requestPermission directly. Otherwise it shows a dialog that cannot be dismissed by tapping
 * away. Its cancel and grant buttons hand the flow to CancelListener and
 * PermissionGrantClickListener.
 */
package app.convert2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callbacks.CallbackHub;
import app.common.CancelListener;
import app.common.PermissionGrantClickListener;
import grant.mov.to.mp4.R;

public abstract class NotificationPermissions {
    public static void requestNotificationPermission(final AppCompatActivity activity, final CallbackHub callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback.requestPermission();
        } else {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // For a null or destroyed activity no dialog appears, and the callback is not
                // invoked from here either.
                if (activity != null) {
                    if (!activity.isDestroyed()) {
                        new AlertDialog.Builder(activity).setCancelable(false)
                                .setTitle(R.string.prompt_notification_access_title)
                                .setMessage(R.string.prompt_notification_access)
                                .setNegativeButton(R.string.cancel, new CancelListener(callback, 3))
                                .setPositiveButton(R.string.grant, new PermissionGrantClickListener(callback, 2, activity))
                                .create()
                                .show();
                    }
                }
            } else {
                callback.requestPermission();
            }
        }
    }
}
