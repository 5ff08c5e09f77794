/*
 * Keeps a two-argument block, its receiver and the completion to resume. No context is stored, so
 * getContext answers the shared empty context whatever context the completion has.
 */
package app.continuations;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.EmptyCoroutineContext;
import app.functions.BinaryFunction;

/**
 * Continuation of a block with a receiver under the empty context.
 */
public final class ReceiverContinuation implements Continuation<Object> {
    public final BinaryFunction block;
    public final Object receiver;
    public final Continuation<Object> completion;

    public ReceiverContinuation(BinaryFunction block, Object receiver, Continuation<Object> completion) {
        this.block = block;
        this.receiver = receiver;
        this.completion = completion;
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
