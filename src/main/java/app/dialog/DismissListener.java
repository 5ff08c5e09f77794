/*
 * Dialog button listener that closes its dialog; type 0 checks the dialog for null first, while
 * any other type dismisses directly and so needs a non-null dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.type != 0) {
            dialogInterface.dismiss();
            return;
        }
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
