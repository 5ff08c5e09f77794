package transfer;

import app.callbacks.ActionDispatcher;

/**
 * The dispatcher that download results are delivered through.
 */
public final class HandlerWrapper {
    public final ActionDispatcher dispatcher;

    public HandlerWrapper(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
