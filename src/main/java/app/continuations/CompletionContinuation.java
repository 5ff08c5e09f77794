/*
 * Pairs a completion continuation with a one-argument block to run.
 */
package app.continuations;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.EmptyCoroutineContext;
import app.functions.UnaryFunction;

/**
 * Continuation of a block without receiver under the empty context.
 */
public final class CompletionContinuation implements Continuation<Object> {
    public final Continuation<Object> completion;
    public final UnaryFunction block;

    public CompletionContinuation(Continuation<Object> completion, UnaryFunction block) {
        this.completion = completion;
        this.block = block;
    }

    /**
     * Returns the shared empty context rather than the completion's context, so none of the
     * completion's context elements reach the block.
     */
    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
