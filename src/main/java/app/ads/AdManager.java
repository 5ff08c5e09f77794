package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks.CallbackHub;
import grant.app.revenue.AdMobInAppBillingActivity;
import grant.fake.ads.FakeInterstitialAdsActivity;

/**
 * Sets up a screen's banner area and shows the house-ad screen, both only while the remove-ads
 * purchase is not stored.
 */
public final class AdManager {
    public final Activity activity;
    public final LinearLayout adLayout;
    public LinearLayout adContainer;
    public boolean adsEnabled;
    public boolean exitAdsEnabled;
    public AdContext adContext;
    public AdLifecycleHandler adLifecycleHandler;

    public AdManager(Activity activity, LinearLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    // installs from the Play Store name it as their installer
    public static boolean isPlayStore(Context context) {
        return "com.android.vending".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    // with ads removed the whole ad layout is hidden; no banner SDK is present, so the banner
    // listener hears at once that no ad was received
    public final void loadAds() {
        if (!AdMobInAppBillingActivity.shouldShowAds(activity)) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return;
        }
        new CallbackHub(new AdParams(activity, adContainer, this), 4).onFailedToReceiveAd(adContainer);
    }

    public final void showAd() {
        if (adsEnabled && AdMobInAppBillingActivity.shouldShowAds(activity)) {
            activity.startActivity(new Intent(activity, FakeInterstitialAdsActivity.class));
        }
    }

    // the exit ad, for screens that enable ads or exit ads
    public final void onExit() {
        if ((adsEnabled || exitAdsEnabled) && AdMobInAppBillingActivity.shouldShowAds(activity)) {
            activity.startActivity(new Intent(activity, FakeInterstitialAdsActivity.class));
        }
    }
}
