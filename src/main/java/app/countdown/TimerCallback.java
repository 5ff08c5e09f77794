package app.countdown;

/**
 * Called by a countdown: true waits before starting it, false starts it or, at its end, acts.
 */
public interface TimerCallback {
    void scheduleTimer(boolean breakInFirst);
}
