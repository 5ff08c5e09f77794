package app.coroutines;

/**
 * One element of a context, itself a context that holds only this element.
 */
public interface ContextElement extends CoroutineContext {
    ContextKey<?> getKey();
}
