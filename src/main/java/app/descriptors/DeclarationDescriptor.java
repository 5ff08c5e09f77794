package app.descriptors;

/**
 * A declaration; the flag reports the suspend modifier.
 */
public interface DeclarationDescriptor {
  boolean isSuspend();
}
