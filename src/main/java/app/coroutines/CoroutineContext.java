/*
 * Folds a context's contents into one value, starting from initial.
 */
package app.coroutines;

import app.functions.BinaryFunction;

public interface CoroutineContext {
    <R> R fold(R initial, BinaryFunction operation);
}
