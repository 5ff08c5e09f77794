/*
 * Click listener that holds an output adapter, a media item and an index, and hands itself with
 * the clicked view to an ActionRunnable with code 11.
 */
package app.dialog;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;
import model.MediaItem;

public final class HideDelayedClickListener implements View.OnClickListener {
    public final OutputListAdapter owner;
    public final MediaItem item;
    /**
     * Kept for whatever reads this listener through ActionRunnable; nothing in this class reads
     * it.
     */
    public final int index;

    public HideDelayedClickListener(OutputListAdapter outputListAdapter, MediaItem mediaItem, int index) {
        this.owner = outputListAdapter;
        this.item = mediaItem;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Hides the view, then posts action 11 on the returned view 50 ms later.
        RequestEnumUtils.setVisibility(view, View.INVISIBLE).postDelayed(new ActionRunnable(this, view, 11, 0), 50L);
    }
}
