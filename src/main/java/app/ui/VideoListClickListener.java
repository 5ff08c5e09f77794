/*
 * Click listener for VideoListFragment's buttons: mode 0 is the select-video button, 1 is the
 * pick-file button, and any other value is the convert button. Each hides the clicked view through
 * RequestEnumUtils and posts an ActionRunnable with code 26, 27 or 28.
 */
package app.ui;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

public final class VideoListClickListener implements View.OnClickListener {

    public final VideoListFragment fragment;
    public final int mode;
    public VideoListClickListener(VideoListFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                View layout = RequestEnumUtils.setVisibility(view, View.INVISIBLE);

                // Each action is posted 50 ms after setVisibility, on the view it returns.
                layout.postDelayed(new ActionRunnable(this, view, 26, 0), 50L);
            }
            break;
            case 1: {
                View layout = RequestEnumUtils.setVisibility(view, View.INVISIBLE);

                layout.postDelayed(new ActionRunnable(this, view, 27, 0), 50L);
            }
            break;
            // Any mode other than 0 and 1 lands here, so an unexpected value acts like the convert
            // button.
            default: {
                View layout = RequestEnumUtils.setVisibility(view, View.INVISIBLE);

                layout.postDelayed(new ActionRunnable(this, view, 28, 0), 50L);
            }
        }

    }
}
