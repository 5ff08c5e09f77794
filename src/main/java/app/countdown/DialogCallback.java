package app.countdown;

/**
 * Told when a countdown ends, so its screen may close.
 */
public interface DialogCallback {
    void onCountdownFinished();
}
