/*
 * Callback pair reporting billing setup completion with a result, or a service disconnect.
 */
package app.callbacks;

public interface BillingStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
