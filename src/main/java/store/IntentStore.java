package store;

import android.content.Intent;

/**
 * Holds an intent handed from the main screen to SelectedFilesActivity.
 */
public final class IntentStore {
    private static IntentStore instance;

    public Intent intent;

    public static IntentStore getInstance() {
        if (instance == null) {
            instance = new IntentStore();
        }
        return instance;
    }
}
