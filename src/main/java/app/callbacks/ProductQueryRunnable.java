package app.callbacks;

/**
 * A product query of one type; its answer goes to listener.
 */
public final class ProductQueryRunnable {
    public final BillingConnectionImpl client;
    public final String productType;
    public final CallbackHub listener;
    public final int mode;

    public ProductQueryRunnable(BillingConnectionImpl client, String productType, CallbackHub listener, int mode) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
        this.mode = mode;
    }
}
