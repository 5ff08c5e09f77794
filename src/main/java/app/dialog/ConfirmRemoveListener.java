/*
 * Confirms a removal by closing the dialog, dropping the stored position from the shared
 * OutputFileStore list, refreshing the activity's list and queuing a scroll.
 */
package app.dialog;

import android.content.DialogInterface;

import state.OutputFileStore;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final SelectedFilesAdapter adapter;
    public final int position;

    public ConfirmRemoveListener(SelectedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A position at or past the end of the list removes nothing, but the refresh and the
        // scroll still run.
        if (this.position < OutputFileStore.getInstance().files.size()) {
            OutputFileStore.getInstance().files.remove(this.position);
        }
        this.adapter.activity.refreshFileList();
        // The scroll is posted to the view's queue, so it runs after this click handler and the
        // refresh call have returned.
        this.adapter.recyclerView.post(new ScrollToPreviousRunnable(this));
    }
}
