// Stand-in for the IAP connector library (com.limurse.iap.IapConnector, a Google Play Billing
// wrapper), which is not served here. It reports a working connection to every connection
// listener, answers every purchase attempt as failed (BILLING_UNAVAILABLE, nothing paid) and never
// reports a purchase by itself: only a test's own call to reportPurchaseForTest does.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IapConnector {
    /** BillingClient.BillingResponseCode.OK and BILLING_UNAVAILABLE. */
    static final int OK = 0, BILLING_UNAVAILABLE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
    }

    /** The connection succeeds; the listener hears it on the main thread, after the call returns. */
    public void addBillingClientConnectionListener(BillingClientConnectionListener listener) {
        handler.post(() -> listener.onConnected(true, OK));
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
    }

    /** No store answers here: every attempt fails, on the main thread, after the call returns. */
    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        handler.post(() -> {
            for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
                listener.onPurchaseFailed(null, BILLING_UNAVAILABLE);
            }
        });
    }

    /** For tests only: delivers a purchase to the registered purchase listeners, on the calling thread. */
    public void reportPurchaseForTest() {
        for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
            listener.onProductPurchased(new DataWrappers.PurchaseInfo());
        }
    }
}
