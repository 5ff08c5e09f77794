/*
 * Handles clicks in FilePicker's dialogs by mode. Mode 1 turns an output-folder list position into
 * a storage index, and every other mode only dismisses.
 */
package file.picker;

import android.content.DialogInterface;

public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    public final FilePicker picker;

    public final int mode;

    public PickerDialogClickListener(FilePicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
            default:
                dialog.dismiss();
                break;
            case 1:
                // Position 0 opens the primary root without an initial storage URI, and positions
                // 1 and 2 open storage 2 and 3 with one. A higher position launches nothing but
                // still dismisses.
                if (which == 0) {
                    picker.launchFolderPicker(1, false);
                } else {
                    switch (which) {
                        case 1:
                            picker.launchFolderPicker(2, true);
                            break;
                        case 2:
                            picker.launchFolderPicker(3, true);
                            break;
                    }
                }
                dialog.dismiss();
                break;
        }
    }
}
