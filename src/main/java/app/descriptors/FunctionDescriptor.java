/*
 * Read-only view of a function declaration that exposes its modifier flags and annotations, and
 * redeclares isSuspend from a supertype.
 */
package app.descriptors;

import app.functions.Annotated;

public interface FunctionDescriptor extends DeclarationDescriptor, Annotated {
  boolean isExternal();

  boolean isInfix();

  boolean isInline();

  boolean isOperator();

  @Override
  boolean isSuspend();
}
