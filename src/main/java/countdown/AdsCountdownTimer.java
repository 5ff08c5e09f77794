package countdown;

import android.os.CountDownTimer;

/**
 * Ticks once a second, showing the whole seconds left (5, 4, ... 1), then tells the countdown's
 * callback.
 */
public final class AdsCountdownTimer extends CountDownTimer {
    public final AdsCountdown countdown;

    public AdsCountdownTimer(AdsCountdown countdown, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.countdown = countdown;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        countdown.timeText.setText(String.valueOf((millisUntilFinished + 999L) / 1000L));
    }

    @Override
    public final void onFinish() {
        countdown.callback.onCountdownFinished();
    }
}
