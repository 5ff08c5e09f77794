/*
 * Receives a billing result together with the list of purchase history records.
 */
package app.callbacks;

import java.util.List;

public interface PurchaseHistoryCallback {
    void onPurchaseHistoryResponse(BillingResult billingResult, List records);
}
