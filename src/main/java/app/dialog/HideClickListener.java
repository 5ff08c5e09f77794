package app.dialog;

import android.os.Handler;
import android.view.View;

import app.callbacks.ActionRunnable;
import model.MediaItem;

public final class HideClickListener implements View.OnClickListener {
    public final OutputListAdapter owner;
    public final OutputItemHolder descriptor;
    public final MediaItem item;

    public HideClickListener(OutputListAdapter outputListAdapter, OutputItemHolder outputItemHolder, MediaItem mediaItem, int i) {
        this.owner = outputListAdapter;
        this.descriptor = outputItemHolder;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        // 4 is View.INVISIBLE, so the view and thumbnail vanish but keep their layout space.
        view.setVisibility(4);
        this.descriptor.thumbnail.setVisibility(4);
        // Action 10 runs 50 ms later on this thread's looper.
        new Handler().postDelayed(new ActionRunnable(this, view, 10, 0), 50L);
    }
}
