/*
 * Lazily creates one process-wide holder for the selected URIs and the counters and flags the
 * screens share. getInstance makes it on the first call, without locking.
 */
package state;

import java.util.ArrayList;

/**
 * Process-wide settings and selection shared by the screens.
 */
public final class AppSettings {
    private static AppSettings instance;

    public final ArrayList<String> selectedUris = new ArrayList<>();
    public int conversionCount = 0;
    public boolean scrollPending = false;
    public int outputCount = 0;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
