/*
 * Gives a string on demand each time get is called.
 */
package app.callbacks;

public interface StringSupplier {
    String get();
}
