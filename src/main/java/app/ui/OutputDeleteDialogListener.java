/*
 * Dialog button listener for OutputFragment. In mode 0 it dismisses the dialog, reloads all saved
 * conversions into the fragment's OutputAdapterHelper, sets a mode-11 CallbackHub as its callback
 * and starts it; any other mode only dismisses.
 */
package app.ui;

import android.content.DialogInterface;

import app.callbacks.CallbackHub;
import app.convert.MediaUtils;
import output.OutputAdapterHelper;

import java.util.ArrayList;

public final class OutputDeleteDialogListener implements DialogInterface.OnClickListener {

    public final OutputFragment fragment;
    public final int mode;
    public OutputDeleteDialogListener(OutputFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0: {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // items and callback are assigned before start() is called, so the helper runs on
                // the freshly loaded full list and reports to the new callback.
                OutputAdapterHelper outputActionHelper = this.fragment.actionHelper;
                ArrayList mediaItems = MediaUtils.loadConversions(this.fragment.activity);
                outputActionHelper.items = mediaItems;
                CallbackHub callback = new CallbackHub(this, 11);
                outputActionHelper.callback = callback;
                outputActionHelper.start();
            }
            break;
            default: {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

    }
}
