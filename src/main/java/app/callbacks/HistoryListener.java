/*
 * Declares no methods, so any class can implement it.
 */
package app.callbacks;

public interface HistoryListener {
}
