package ads;

import android.view.View;

import app.callbacks.ActionRunnable;
import app.common.RequestEnumUtils;
import grant.app.revenue.AdMobInAppBillingActivity;

/**
 * The billing screen's buttons: kind 0 is Remove Ads (action 7 asks for the purchase), kind 1 is
 * Cancel (action 8 closes the screen). The tapped view hides and the action runs 50 ms later.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final AdMobInAppBillingActivity activity;
    public final int kind;

    public ButtonClickListener(AdMobInAppBillingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RequestEnumUtils.setVisibility(view, 4).postDelayed(new ActionRunnable(this, view, kind == 0 ? 7 : 8, 0), 50L);
    }
}
