/*
 * Marker type that joins CallableDescriptor and Documented with no members of its own;
 * PropertyWithAccessors.getGetter returns it.
 */
package app.descriptors;

import app.providers.Documented;

public interface PropertyAccessorDescriptor extends CallableDescriptor, Documented {
}
