/*
 * Click handler shared by several views and chosen by kind. Kind 0 treats target as a
 * BaseVideoPlayerActivity and shows its controller for controlsTimeout unless the activity is
 * destroyed. Other kinds pass the clicked view and View.INVISIBLE to
 * RequestEnumUtils.setVisibility, then post an ActionRunnable on its result after 50 ms.
 */
package app.player;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;

        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseVideoPlayerActivity baseVideoPlayerActivity = (BaseVideoPlayerActivity) this.target;

                if (!baseVideoPlayerActivity.isDestroyed()) {
                    baseVideoPlayerActivity.controller.show(baseVideoPlayerActivity.controlsTimeout);
                }
                break;

            case 1:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE).postDelayed(new ActionRunnable(this, view, 9, 0), 50L);
                break;

            default:
                RequestEnumUtils.setVisibility(view, View.INVISIBLE).postDelayed(new ActionRunnable(this, view, 23, 0), 50L);
        }
    }
}
