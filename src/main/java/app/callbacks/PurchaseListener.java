package app.callbacks;

import java.util.List;

/**
 * Receives updated purchases; the list may be null.
 */
public interface PurchaseListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
