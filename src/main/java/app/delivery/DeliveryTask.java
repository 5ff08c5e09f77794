/*
 * Bundles a request, its response and a context holder into one Runnable, so all three can be
 * handed to an executor together. Each field is set once, in the constructor.
 */
package app.delivery;

import app.callbacks.ContextHolder;
import app.network.NetworkRequest;

/**
 * Delivery of one response, run on the delivery executor.
 */
public final class DeliveryTask implements Runnable {

    public final NetworkRequest request;
    public final NetworkResponse response;
    public final ContextHolder holder;

    public DeliveryTask(NetworkRequest request, NetworkResponse response, ContextHolder holder) {
        this.request = request;
        this.response = response;
        this.holder = holder;
    }

    @Override
    public final void run() {
    }
}
