/*
 * Keeps a two-argument block, the receiver it runs with and the completion to resume. The context
 * is passed in separately, and getContext returns it unchanged.
 */
package app.continuations;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.functions.BinaryFunction;

/**
 * Continuation of a block with a receiver under the completion's context.
 */
public final class ContextReceiverContinuation implements Continuation<Object> {
    public final Continuation<Object> completion;
    public final CoroutineContext context;
    public final BinaryFunction block;
    /**
     * The receiver is stored exactly as given, null included.
     */
    public final Object receiver;

    public ContextReceiverContinuation(Continuation<Object> completion, CoroutineContext context, BinaryFunction block, Object receiver) {
        this.completion = completion;
        this.context = context;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }
}
