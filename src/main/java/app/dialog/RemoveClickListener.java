package app.dialog;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

/**
 * Remove-button listener for one SelectedFilesAdapter row. position is fixed when the row is
 * bound.
 */
public final class RemoveClickListener implements View.OnClickListener {
    public final SelectedFilesAdapter adapter;
    public final int position;

    public RemoveClickListener(SelectedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Posts ActionRunnable code 13 to run 50 ms later, on the view that setVisibility
        // returns.
        RequestEnumUtils.setVisibility(view, View.INVISIBLE).postDelayed(new ActionRunnable(this, view, 13, 0), 50L);
    }
}
