/*
 * Index 0 maps to action code 19, index 1 to 20, index 2 to 21, and any other value, negatives
 * included, to 22. The ActionRunnable receives this listener and the clicked view. When the delay
 * ends, the action can therefore reach owner and the view that was just hidden.
 */
package app.convert2;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

/**
 * Click handler whose index picks the action code given to ActionRunnable, posted 100 ms after
 * setVisibility(view, View.INVISIBLE).
 */
public final class SelectedFilesClickListener implements View.OnClickListener {
    /**
     * Fixed for each listener; the switch reads it again on every click.
     */
    public final int index;
    public final SelectedFilesOptions owner;

    public SelectedFilesClickListener(SelectedFilesOptions owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE)
                        .postDelayed(new ActionRunnable(this, view, 19, 0), 100);
                break;
            case 1:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE)
                        .postDelayed(new ActionRunnable(this, view, 20, 0), 100);
                break;
            case 2:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE)
                        .postDelayed(new ActionRunnable(this, view, 21, 0), 100);
                break;
            default:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE)
                        .postDelayed(new ActionRunnable(this, view, 22, 0), 100);
                break;
        }
    }
}
