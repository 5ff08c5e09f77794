package state;

import java.util.ArrayList;

/**
 * The picked files that SelectedFilesActivity lists, and whether the main screen should switch
 * to the Output tab when it resumes.
 */
public final class OutputFileStore {
    private static OutputFileStore instance;

    public final ArrayList<String> files = new ArrayList<>();
    public boolean advanceOutput = false;

    public static OutputFileStore getInstance() {
        if (instance == null) {
            instance = new OutputFileStore();
        }
        return instance;
    }
}
