/*
 * An empty marker interface; implementing it adds no methods or state.
 */
package app.descriptors;

public interface CallableDescriptor {
}
