/*
 * Callback for the answer to a purchase acknowledgement.
 */
package app.callbacks;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
