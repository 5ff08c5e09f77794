package app.banner;

import app.callbacks.CallbackHub;
import countdown.AdsCountdown;

/**
 * Retries a failed banner: start waits 30 s through the callback, which then starts the countdown.
 */
public final class LoadTimer {
    public CallbackHub callback;
    public AdsCountdown countdown;

    public final void start() {
        new CallbackHub(callback, 6).scheduleTimer(true);
    }
}
