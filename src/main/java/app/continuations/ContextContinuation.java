/*
 * Holds a block without receiver, the completion to resume and a context passed in by the caller;
 * getContext returns that stored context as given, without reading it from the completion.
 */
package app.continuations;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.functions.UnaryFunction;

/**
 * Continuation of a block without receiver under the completion's context.
 */
public final class ContextContinuation implements Continuation<Object> {
    public final Continuation<Object> completion;
    public final CoroutineContext context;
    public final UnaryFunction block;

    public ContextContinuation(Continuation<Object> completion, CoroutineContext context, UnaryFunction block) {
        this.completion = completion;
        this.context = context;
        this.block = block;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }
}
