/*
 * Declares no fields or methods, so instances differ only by identity.
 */
package app.callbacks;

public final class ConnectionConfig {
}
