/*
 * Declares no members; it is fold's operation type and the receiver blocks' type.
 */
package app.functions;

public interface BinaryFunction {
}
