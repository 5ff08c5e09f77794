/*
 * A marker interface with no members; it adds no behaviour.
 */
package app.functions;

public interface Annotated {
}
