/*
 * Fixed results: -1 for a service that isn't ready, 5 for a bad product type.
 */
package app.callbacks;

public final class BillingResults {
    public static final BillingResult notReady = new BillingResult(-1, "Service not ready.");
    public static final BillingResult invalidProductType = new BillingResult(5, "Invalid product type.");
}
