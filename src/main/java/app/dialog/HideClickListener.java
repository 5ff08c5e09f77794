/*
 * Click listener for an output row that makes the clicked view and the holder's thumbnail
 * invisible, and 50 ms later runs an ActionRunnable with code 10 on that view. The position
 * argument is accepted but not stored.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

import app.callbacks.ActionRunnable;
import model.MediaItem;

public final class HideClickListener implements View.OnClickListener {
    public final OutputListAdapter owner;
    public final OutputItemHolder holder;
    public final MediaItem item;

    public HideClickListener(OutputListAdapter outputListAdapter, OutputItemHolder outputItemHolder, MediaItem mediaItem, int position) {
        this.owner = outputListAdapter;
        this.holder = outputItemHolder;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        // The view and thumbnail vanish but keep their layout space.
        view.setVisibility(View.INVISIBLE);
        this.holder.thumbnail.setVisibility(View.INVISIBLE);
        // The no-argument Handler binds to the looper of the thread running onClick, so the
        // delayed runnable runs on that same thread.
        new Handler().postDelayed(new ActionRunnable(this, view, 10, 0), 50L);
    }
}
