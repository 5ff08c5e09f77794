package app.callbacks;

/**
 * What runs after a network response has been delivered.
 */
public interface ContextHolder extends Runnable {
}
