/*
 * Documented property that also exposes its value, its delegate and its getter descriptor.
 */
package app.descriptors;

import app.providers.Documented;

public interface PropertyWithAccessors extends PropertyDescriptor, Documented {
  Object get();

  Object getDelegate();

  PropertyAccessorDescriptor getGetter();
}
