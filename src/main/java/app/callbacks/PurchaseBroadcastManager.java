/*
 * Pairs a manager object with a purchase listener; instanceId is one static value that every
 * instance shares.
 */
package app.callbacks;

public final class PurchaseBroadcastManager {
    public static int instanceId;

    public final Object manager;
    public final PurchaseListener listener;

    public PurchaseBroadcastManager(Object manager, PurchaseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
}
