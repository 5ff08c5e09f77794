package app.coroutines;

import app.functions.BinaryFunction;

/**
 * The context with no elements: folding it gives the initial value back.
 */
public final class EmptyCoroutineContext implements CoroutineContext {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final <R> R fold(R initial, BinaryFunction operation) {
        return initial;
    }
}
