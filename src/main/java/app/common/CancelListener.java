package app.common;

import android.content.DialogInterface;

import app.callbacks.CallbackHub;
import file.picker.PermissionCallback;
import grant.mov.to.mp4.SelectedFilesActivity;

/**
 * Negative button of several dialogs, chosen by mode: 0 the rating prompt's No thanks (an
 * AppDialogManager), 1 the wrong-format alert of SelectedFilesActivity, 2 the remove prompt, 3 the
 * notification prompt (a CallbackHub) and any other mode the storage prompt (a PermissionCallback).
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public CancelListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
			case 0: {
				// Only closes; the prompt comes again on a later launch.
				((AppDialogManager) this.target).dialog.dismiss();
				return;
			}
			case 1: {
				// Nothing usable was opened, so the screen closes.
				dialog.dismiss();
				((SelectedFilesActivity) this.target).finish();
				return;
			}
			case 2: {
				dialog.dismiss();
				return;
			}
			case 3: {
				// Notifications are optional: the conversion goes on without them, as after a
				// denial.
				dialog.dismiss();
				((CallbackHub) this.target).requestPermission();
				return;
			}
			default: {
				dialog.dismiss();
				((PermissionCallback) this.target).onPermissionResult(false);
				return;
			}
        }
    }
}
