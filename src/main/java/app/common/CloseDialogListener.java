package app.common;

import android.content.DialogInterface;

/**
 * OK/Done button of a plain message dialog. Every mode only closes the dialog: 0 the missing email
 * client notice, 1 the language list, 2 and 3 the output details, 4 and 5 the message dialogs of
 * MediaUtils.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CloseDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
