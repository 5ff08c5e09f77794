package state;

import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * Keeps the current main screen so that the fragments and callbacks can reach it.
 */
public final class ActivityRefresher {
    private static ActivityRefresher instance;

    public MenuOptionsActivity activity;

    public static ActivityRefresher getInstance() {
        if (instance == null) {
            instance = new ActivityRefresher();
        }
        return instance;
    }
}
