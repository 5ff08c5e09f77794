/*
 * A marker interface without members; implementing it adds no behaviour.
 */
package app.providers;

public interface Documented {
}
