/*
 * Declares an empty final class with no fields or methods.
 */
package transfer;

public final class DefaultHandler {
}
