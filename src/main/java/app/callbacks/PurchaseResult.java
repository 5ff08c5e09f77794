/*
 * The result and purchase list that PurchaseListener.onPurchasesUpdated takes, kept together as
 * one value.
 */
package app.callbacks;

import java.util.List;

public final class PurchaseResult {
    public final BillingResult billingResult;
    public final List purchases;

    public PurchaseResult(BillingResult billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }
}
