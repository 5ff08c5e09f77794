package tasks;

import java.util.ArrayList;

public interface ProgressCallback {
    /**
     * Called on the main thread before the scan starts.
     */
    void onLoadStarted();

    /**
     * Called on the main thread with the sorted FileEntry list, which may be empty.
     */
    void onLoadFinished(ArrayList files);
}
