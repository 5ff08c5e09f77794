/*
 * Drives choosing an output folder for a MenuOptions in two steps. Once permission is granted, it
 * opens the folder picker and passes a fresh listener of the same type to receive the result. When
 * a folder comes back and is writable, its URI string is stored on the options, shown in the
 * dialog's path label and saved under the preference key CACHE_SELECTED_STORAGE_URI. Otherwise a
 * message explains that the folder cannot be used for saving.
 */
package app.convert2;

import android.net.Uri;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import file.picker.PermissionCallback;
import file.picker.UriCallback;
import grant.mov.to.mp4.R;

public final class FolderPickListener implements PermissionCallback, UriCallback {
    public final MenuOptions options;
    public FolderPickListener(MenuOptions options) { this.options = options; }

    @Override
    public final void onPermissionResult(boolean granted) {
        // If permission is refused, nothing happens and no picker opens.
        if (granted) options.activity.filePicker.pickOutputFolder(new FolderPickListener(options));
    }

    @Override
    public final void onUriSelected(Uri uri) {
        DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(options.host, uri);
        // Only a writable tree replaces storageUri. A read-only pick leaves the earlier folder in
        // place.
        if (treeDocumentFile.canWrite()) {
            options.storageUri = uri.toString();
            if (options.dialog!=null)
            {
                ((TextView)options.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + treeDocumentFile.getName() + "/");
            }
            MediaUtils.putStringPreference(options.host, "CACHE_SELECTED_STORAGE_URI", options.storageUri);
        } else {
            MediaUtils.showMessageDialog(options.host, options.host.getString(R.string.app_name) + " " + options.host.getString(R.string.prompt_cannot_save_to_folder));
        }
    }
}
