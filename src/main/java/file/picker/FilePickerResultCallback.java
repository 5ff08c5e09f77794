/*
 * Turns a picker's ActivityResult into a call on the FilePicker's stored callback, choosing the
 * handling by mode: 0 for one file, 1 for several, and anything else for a folder tree. Every
 * branch does nothing unless the result is RESULT_OK with non-null data. The callback fields are
 * read when the result arrives, not captured at launch. For a folder, the persistable grant is
 * taken before UriCallback runs.
 */
package file.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

public final class FilePickerResultCallback implements ActivityResultCallback {
    public final FilePicker picker;

    /**
     * Fixed per launcher by FilePicker's constructor: 0 single, 1 multiple, 2 folder.
     */
    public final int mode;

    public FilePickerResultCallback(FilePicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (mode) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                // A cancelled or failed pick returns without calling any callback.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri dataUri = data.getData();
                        if (dataUri != null) {
                            // A single pick still arrives as a one-element list of URI strings,
                            // the same shape as a multiple pick.
                            ArrayList files = new ArrayList();
                            files.add(dataUri.toString());
                            FilesCallback callback = picker.filesCallback;
                            if (callback != null) {
                                callback.onFilesSelected(files);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                ActivityResult result = (ActivityResult) obj;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        ArrayList files = new ArrayList();
                        // Null items and null URIs in ClipData are skipped.
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); ++i) {
                                ClipData.Item item = clipData.getItemAt(i);
                                if (item != null) {
                                    Uri itemUri = item.getUri();
                                    if (itemUri != null) {
                                        files.add(itemUri.toString());
                                    }
                                }
                            }
                        } else {
                            // With no ClipData attached, as when one file comes back in getData,
                            // that URI becomes the only entry.
                            Uri dataUri = data.getData();
                            if (dataUri != null) {
                                files.add(dataUri.toString());
                            }
                        }
                        // Unlike mode 0, this branch calls the callback even when no URI was
                        // found, passing an empty list.
                        FilesCallback callback = picker.filesCallback;
                        if (callback != null) {
                            callback.onFilesSelected(files);
                        }
                    }
                }
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri dataUri = data.getData();
                        if (dataUri != null) {
                            // Keeps only the read and write grant bits from the result.
                            int grantFlags = data.getFlags()
                                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // takePersistableUriPermission keeps the grant across restarts.
                            // StoragePermissions.hasPersistedUriPermission later needs both the
                            // read and the write bit in it.
                            Context context = picker.activity;
                            if (context != null) {
                                context.getContentResolver().takePersistableUriPermission(dataUri, grantFlags);
                            }
                            // The URI is still delivered if the context is null and no grant was
                            // taken.
                            UriCallback callback = picker.uriCallback;
                            if (callback != null) {
                                callback.onUriSelected(dataUri);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
