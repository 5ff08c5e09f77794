package file.picker;

import android.net.Uri;

/**
 * Receives the tree URI chosen in the folder picker.
 */
public interface UriCallback {
    /**
     * Called after the persistable grant is taken, and never when the picker is cancelled.
     */
    void onUriSelected(Uri uri);
}
