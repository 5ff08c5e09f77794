package app.dialog;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;
import model.MediaItem;

public final class HideDelayedClickListener implements View.OnClickListener {
    public final OutputListAdapter owner;
    public final MediaItem item;
    public final int index;

    public HideDelayedClickListener(OutputListAdapter outputListAdapter, MediaItem mediaItem, int i) {
        this.owner = outputListAdapter;
        this.item = mediaItem;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        // Hides the view as INVISIBLE (4), then posts action 11 on the returned handler 50 ms
        // later.
        RequestEnumUtils.hideViewDelayed(view, 4).postDelayed(new ActionRunnable(this, view, 11, 0), 50L);
    }
}
