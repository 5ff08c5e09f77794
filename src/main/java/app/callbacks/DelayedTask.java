package app.callbacks;

import app.ui.OutputFragment;

/**
 * Posted with a delay. Kind 1 takes a CallbackHub and starts its ad countdown now; kind 2 takes
 * the OutputFragment and shows or hides its request bar by the sessions' state after a cancel.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((CallbackHub) target).scheduleTimer(false);
                return;
            default:
                ((OutputFragment) target).updateRequestBar();
        }
    }
}
