package app.convert2;

import android.net.Uri;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import file.picker.PermissionCallback;
import file.picker.UriCallback;
import grant.mov.to.mp4.R;

public final class FolderPickListener implements PermissionCallback, UriCallback {
    public final MenuOptions dialog;
    public FolderPickListener(MenuOptions dialog) { this.dialog = dialog; }

    @Override
    public final void onPermissionResult(boolean granted) {
        // A denial does nothing. A grant opens the folder picker with a new listener for the same
        // dialog.
        if (granted) dialog.activity.filePicker.pickOutputFolder(new FolderPickListener(dialog));
    }

    @Override
    public final void onUriSelected(Uri uri) {
        DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(dialog.host, uri);
        // A folder that cannot be written is not stored. A message is shown instead, and the
        // previous storageUri stays.
        if (treeDocumentFile.canWrite()) {
            dialog.storageUri = uri.toString();
            if (dialog.dialog!=null)
            {
                ((TextView)dialog.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + treeDocumentFile.getName() + "/");
            }
            // The choice is saved under CACHE_SELECTED_STORAGE_URI even when the dialog is already
            // closed.
            MediaUtils.putStringPreference(dialog.host, "CACHE_SELECTED_STORAGE_URI", dialog.storageUri);
        } else {
            MediaUtils.showMessageDialog(dialog.host, dialog.host.getString(R.string.app_name) + " " + dialog.host.getString(R.string.prompt_cannot_save_to_folder));
        }
    }
}
