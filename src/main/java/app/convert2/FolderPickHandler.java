/*
 * Handles the output-folder choice for the selected-files options dialog. After a granted
 * permission it opens the folder picker with a new handler that shares the same options. When a
 * tree URI comes back, a writable folder becomes the options' storage URI, is shown in the dialog
 * as .../name/ and is saved as a preference. A folder that cannot be written brings up a message
 * dialog instead.
 */
package app.convert2;

import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import file.picker.PermissionCallback;
import file.picker.UriCallback;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;

public final class FolderPickHandler implements PermissionCallback, UriCallback {

    public final SelectedFilesOptions options;

    public FolderPickHandler(SelectedFilesOptions options) {
        this.options = options;
    }

    @Override
    public void onUriSelected(final Uri uri) {
        final DocumentFile file = DocumentFile.fromTreeUri(options.host, uri);

        SelectedFilesActivity host = options.host;
        // Only a writable folder replaces storageUri and the saved preference, so an unwritable
        // pick keeps the earlier choice.
        if (file.canWrite()) {
            options.storageUri = uri.toString();
            AppCompatDialog dialog = options.dialog;
            // The path label is updated only while a dialog exists; the preference below is saved
            // either way.
            if (dialog != null) {
                ((TextView) dialog.findViewById(R.id.selected_picture_path)).setText(".../" + file.getName() + "/");
            }

            MediaUtils.putStringPreference(host,
                    "CACHE_SELECTED_STORAGE_URI",
                    options.storageUri);
        } else {
            MediaUtils.showMessageDialog(host, host.getString(R.string.app_name) + " " + host.getString(R.string.prompt_cannot_save_to_folder));
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // A denied permission does nothing.
        if (granted) {
            this.options.activity.filePicker.pickOutputFolder(new FolderPickHandler(this.options));
        }
    }
}
