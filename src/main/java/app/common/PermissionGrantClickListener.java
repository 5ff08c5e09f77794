package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.karumi.dexter.Dexter;

import app.convert2.PermissionResultListener;
import common.LanguageOption;
import file.picker.StoragePermissions;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Mode 0 is a row of the language list (target the LanguageOption list, second the activity), 1
 * the rating prompt's Don't ask (target the AppDialogManager, second its editor), 2 Grant in the
 * notification prompt (target a CallbackHub) and any other mode Grant in the storage prompt
 * (target a PermissionCallback); for 2 and up second is the activity that asks through Dexter.
 */
public final class PermissionGrantClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object second;

    public PermissionGrantClickListener(Object target, int mode, Activity activity) {
        this.mode = mode;
        this.target = target;
        this.second = activity;
    }

    public PermissionGrantClickListener(AppDialogManager rater, SharedPreferences.Editor editor) {
        this.mode = 1;
        this.target = rater;
        this.second = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
			case 0: {
				// The row's position indexes the LanguageOption list, which follows the languages
				// array entry for entry.
				final Activity activity = (Activity) this.second;
				final Locale locale = new Locale(((LanguageOption) ((ArrayList) this.target).get(which)).code);
				Locale.setDefault(locale);
				final Configuration configuration = activity.getResources().getConfiguration();
				configuration.setLocale(locale);
				activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
				dialog.dismiss();
				// Recreating shows the screen again in the new language.
				activity.recreate();
				return;
			}
			case 1: {
				((SharedPreferences.Editor) this.second).putBoolean("dontshowagain", true);
				((SharedPreferences.Editor) this.second).commit();
				((AppDialogManager) this.target).dialog.dismiss();
				return;
			}
			case 2: {
				Dexter.withContext((Activity) this.second)
						.withPermission("android.permission.POST_NOTIFICATIONS")
						.withListener(new PermissionResultListener(this.target, 0))
						.check();
				return;
			}
			default: {
				// The same permission that StoragePermissions checks for this API level.
				String permission = StoragePermissions.videoPermission;
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
					permission = "android.permission.WRITE_EXTERNAL_STORAGE";
				}
				Dexter.withContext((Activity) this.second)
						.withPermission(permission)
						.withListener(new PermissionResultListener(this.target, 1))
						.check();
				return;
			}
        }
    }
}
