/*
 * An empty marker type that declares no members of its own.
 */
package app.coroutines;

public interface ContextKey<E extends ContextElement> {
}
