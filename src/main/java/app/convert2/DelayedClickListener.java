/*
 * Handles a click by hiding the clicked view at once and then, 100 ms later, posting an
 * ActionRunnable on that view. The runnable carries this listener, the view and an action code
 * chosen by index. Making the view invisible first means it cannot take a second tap before the
 * delayed action runs.
 */
package app.convert2;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

public final class DelayedClickListener implements View.OnClickListener {
    public final MenuOptions options;
    public final int index;
    public DelayedClickListener(MenuOptions options, int index) { this.index = index; this.options = options; }

    @Override
    public final void onClick(View buttonView) {
        // Index 0, 1 and 2 map to action codes 15, 16 and 17. Any other index, including a
        // negative one, maps to 18. The view returned by RequestEnumUtils.setVisibility is the one
        // the delayed runnable is posted on.
        switch (index) {
            case 0:
                (RequestEnumUtils.setVisibility(buttonView, View.INVISIBLE)).postDelayed(new ActionRunnable(this, buttonView, 15, 0), 100L);
                return;
            case 1:
                (RequestEnumUtils.setVisibility(buttonView, View.INVISIBLE)).postDelayed(new ActionRunnable(this, buttonView, 16, 0), 100L);
                return;
            case 2:
                (RequestEnumUtils.setVisibility(buttonView, View.INVISIBLE)).postDelayed(new ActionRunnable(this, buttonView, 17, 0), 100L);
                return;
            default:
                (RequestEnumUtils.setVisibility(buttonView, View.INVISIBLE)).postDelayed(new ActionRunnable(this, buttonView, 18, 0), 100L);
        }
    }
}
