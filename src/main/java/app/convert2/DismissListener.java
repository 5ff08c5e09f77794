/*
 * Clears the dialog reference on the options object that owns a closing dialog. Kind 0 treats the
 * target as a MenuOptions, and any other kind treats it as a SelectedFilesOptions. The other
 * listeners in this package check dialog against null before they touch its views, so clearing it
 * here stops them from reaching views that belong to a closed dialog.
 */
package app.convert2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public DismissListener(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((MenuOptions) target).dialog = null;
                return;
            default:
                ((SelectedFilesOptions) target).dialog = null;
        }
    }
}
