/*
 * Declares no fields or methods, so instances differ only by identity.
 */
package app.config;

public final class ConfigEntry {
}
