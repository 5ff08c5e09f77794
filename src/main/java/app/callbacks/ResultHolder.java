package app.callbacks;

/**
 * The billing client's event logger and purchase broadcast.
 */
public final class ResultHolder {
    public final ActionDispatcher dispatcher;
    public final PurchaseBroadcastManager broadcast;

    public ResultHolder(ActionDispatcher dispatcher, PurchaseBroadcastManager broadcast) {
        this.dispatcher = dispatcher;
        this.broadcast = broadcast;
    }
}
