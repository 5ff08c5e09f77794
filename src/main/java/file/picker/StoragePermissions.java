/*
 * Checks storage access in two ways: persisted tree grants for a URI, and the runtime permission
 * that matches the device's SDK level. When the runtime permission is missing, a non-cancelable
 * dialog hands the callback to its button listeners.
 */
package file.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.common.CancelListener;
import app.common.PermissionGrantClickListener;

import grant.mov.to.mp4.R;

public abstract class StoragePermissions {
    public static String videoPermission = "";
    public static String videoPermission2 = "";

    /**
     * Returns true only for a persisted grant whose URI equals the given one and that carries both
     * read and write. A read-only grant counts as no access.
     */
    public static final boolean hasPersistedUriPermission(AppCompatActivity activity, Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        boolean hasAccess = false;

        for (UriPermission access : resolver.getPersistedUriPermissions()) {
            if (access.getUri().equals(uri)
                    && access.isReadPermission()
                    && access.isWritePermission()) {
                hasAccess = true;
                break;
            }
        }

        return hasAccess;
    }

    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        // Each call overwrites both static fields with the same permission name.
        videoPermission = "android.permission.READ_MEDIA_VIDEO";
        videoPermission2 = "android.permission.READ_MEDIA_VIDEO";
        int sdkInt = Build.VERSION.SDK_INT;
        boolean isGrantedVideo = false;

        // Up to API 32 the check is WRITE_EXTERNAL_STORAGE, and from 33 it is READ_MEDIA_VIDEO.
        // S_V2 is 32 and TIRAMISU is 33, so every level lands in exactly one branch.
        if (sdkInt <= Build.VERSION_CODES.S_V2) {
            isGrantedVideo = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            isGrantedVideo = activity.checkSelfPermission(videoPermission) == PackageManager.PERMISSION_GRANTED;
        }

        // When the permission is granted, the callback runs synchronously and no dialog appears.
        if (isGrantedVideo == true) {
            callback.onPermissionResult(true);
        } else {
            if (sdkInt <= Build.VERSION_CODES.S_V2) {
                showPermissionRationale(activity, callback);
            } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                showPermissionRationale(activity, callback);
            }
        }

    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so it ends
     * only through its cancel or grant button, and each button's listener receives the callback.
     */
    public static void showPermissionRationale(Activity activity, PermissionCallback callback) {
        (new AlertDialog.Builder(activity)).setCancelable(false).setTitle(R.string.prompt_storage_access_title).
                setMessage(R.string.prompt_storage_access).
                setNegativeButton(R.string.cancel, new CancelListener(callback, 4)).
                setPositiveButton(R.string.grant, (new PermissionGrantClickListener(callback, 3, activity))).
                create().show();
    }
}
