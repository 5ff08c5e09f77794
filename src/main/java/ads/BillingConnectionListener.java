/*
 * Receives the billing library's connection result and writes it to the debug log under the tag
 * Billing.
 */
package ads;

import android.util.Log;

import com.limurse.iap.BillingClientConnectionListener;

import grant.app.revenue.AdMobInAppBillingActivity;

/**
 * Kind 0: logs whether the billing screen's connection to the billing service came up.
 */
public final class BillingConnectionListener implements BillingClientConnectionListener {
    public final AdMobInAppBillingActivity activity;
    public final int kind;

    public BillingConnectionListener(AdMobInAppBillingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onConnected(boolean status, int billingResponseCode) {
        // Only logs. The activity is not told, so a failed connection changes nothing on screen.
        Log.d("Billing", "connected: " + status + ", response code " + billingResponseCode);
    }
}
