package ads;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.PurchaseServiceListener;

import app.convert.MediaUtils;
import grant.app.revenue.AdMobInAppBillingActivity;

/**
 * A purchased remove-ads product is stored as 1, which turns the ads off.
 */
public final class PurchaseListener implements PurchaseServiceListener {
    public final AdMobInAppBillingActivity activity;

    public PurchaseListener(AdMobInAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        MediaUtils.saveRemoveAdsState(activity, 1);
        activity.purchaseStatus.setValue(true);
    }

    @Override
    public final void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode) {
        // nothing was paid, so the stored state and the ads stay as they are
    }
}
