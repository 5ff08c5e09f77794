package countdown;

import android.widget.TextView;

import app.countdown.DialogCallback;

/**
 * A countdown of time ms shown in timeText; the callback is told when it ends.
 */
public final class AdsCountdown {
    public final long time;
    public final DialogCallback callback;
    public TextView timeText;
    public AdsCountdownTimer timer;

    public AdsCountdown(long time, DialogCallback callback) {
        this.time = time;
        this.callback = callback;
    }
}
