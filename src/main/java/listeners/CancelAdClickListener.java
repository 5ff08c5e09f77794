package listeners;

import android.view.View;

import grant.fake.ads.FakeInterstitialAdsActivity;

/**
 * The house ad's close icon: closes the ad screen.
 */
public final class CancelAdClickListener implements View.OnClickListener {
    public final FakeInterstitialAdsActivity activity;

    public CancelAdClickListener(FakeInterstitialAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
