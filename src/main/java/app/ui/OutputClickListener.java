/*
 * Click listener for OutputFragment's buttons: mode 0 for the cancel-request icon and any other
 * mode for the delete button. Both hide the clicked view through RequestEnumUtils, then post an
 * ActionRunnable with code 24 or 25.
 */
package app.ui;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

public final class OutputClickListener implements View.OnClickListener {

    public final OutputFragment fragment;
    public final int mode;

    public OutputClickListener(OutputFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                View layout = RequestEnumUtils.setVisibility(view, View.INVISIBLE);

                // The action runs 50 ms later, on the view that setVisibility returns.
                layout.postDelayed(new ActionRunnable(this, view, 24, 0), 50L);
            }
            break;
            default: {
                // Same steps as mode 0 but with code 25.
                View layout = RequestEnumUtils.setVisibility(view, View.INVISIBLE);

                layout.postDelayed(new ActionRunnable(this, view, 25, 0), 50L);
            }
        }

    }
}
