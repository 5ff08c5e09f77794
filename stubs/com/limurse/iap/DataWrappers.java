// Stand-in for the IAP connector library's data holders (com.limurse.iap), which are not served
// here: only the purchase record type that PurchaseServiceListener receives; the app reads none of
// its content.
package com.limurse.iap;

public final class DataWrappers {
    public static final class PurchaseInfo {
    }
}
