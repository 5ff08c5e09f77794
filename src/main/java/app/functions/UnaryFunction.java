/*
 * Declares no members; the continuation without receiver holds its block as this type.
 */
package app.functions;

public interface UnaryFunction {
}
