// Stand-in for the IAP connector library's purchase callback (com.limurse.iap), which is not
// served here: IapConnector answers every purchase attempt through onPurchaseFailed, and only a
// test's own call reaches onProductPurchased.
package com.limurse.iap;

public interface PurchaseServiceListener {
    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode);
}
