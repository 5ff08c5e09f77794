package state;

/**
 * Ad counters that outlive the screens: adCounter for list refreshes, exitCounter for player exits.
 */
public final class PlayerState {
    private static PlayerState instance;

    public int adCounter = 0;
    public int exitCounter = 0;

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }
}
