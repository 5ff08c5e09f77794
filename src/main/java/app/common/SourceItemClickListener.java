package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.convert.MediaUtils;
import file.picker.FilePicker;
import file.picker.SelectionMode;

/**
 * Mode 0 is the rating prompt's Rate (owner the AppDialogManager, target its activity, value the
 * editor). Any other mode is a row of the file source dialog (owner the FilePicker, target the
 * SelectionMode, value the MIME type): the row's position is the storage index to open.
 */
public final class SourceItemClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object target;
    public final Object value;

    public SourceItemClickListener(Object owner, Object target, Object value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
			case 0: {
				// Opens the store page and never asks again.
				MediaUtils.rateApp((Activity) this.target);
				((SharedPreferences.Editor) this.value).putBoolean("dontshowagain", true);
				((SharedPreferences.Editor) this.value).commit();
				((AppDialogManager) this.owner).dialog.dismiss();
				return;
			}
			default: {
				// Row 0 has no storage of its own, so the picker opens at its default place; rows 1
				// to 3 open at their storage.
				((FilePicker) this.owner).launchDocumentPicker(which, (SelectionMode) this.target, (String) this.value, true);
				dialog.dismiss();
				return;
			}
        }
    }
}
