/*
 * Declares one member: the context that a continuation runs in.
 */
package app.coroutines;

public interface Continuation<T> {
    CoroutineContext getContext();
}
