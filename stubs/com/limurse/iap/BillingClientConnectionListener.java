// Stand-in for the IAP connector library's connection callback (com.limurse.iap), which is not
// served here: IapConnector reports the connection through it.
package com.limurse.iap;

public interface BillingClientConnectionListener {
    void onConnected(boolean status, int billingResponseCode);
}
