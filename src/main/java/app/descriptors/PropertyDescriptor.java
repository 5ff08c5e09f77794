/*
 * Declaration of a property that reports whether it is const and whether it is lateinit.
 */
package app.descriptors;

public interface PropertyDescriptor extends DeclarationDescriptor {
  boolean isConst();
  boolean isLateinit();
}
