/*
 * Opens Storage Access Framework pickers for input files and for an output folder, first offering
 * a storage-location dialog sized by the device's volume count. The constructor registers the
 * three launchers, each with a FilePickerResultCallback whose mode (0 single, 1 multiple, 2
 * folder) routes its result. showFileSourceDialog and pickOutputFolder store filesCallback or
 * uriCallback before anything is launched, and the result callbacks read those fields later, so a
 * new request replaces the previous receiver.
 */
package file.picker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionDispatcher;
import app.common.SourceItemClickListener;

import grant.mov.to.mp4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage Access Framework picker using the Activity Result API.
 *
 * Supports:
 * - Output folder (persisted tree URI) — 1 launcher
 * - Single file + Multi file — 2 launchers
 */
public final class FilePicker {

    /**
     * Set by showFileSourceDialog and read by the single and multiple result callbacks. A direct
     * call to launchDocumentPicker does not set it.
     */
    public FilesCallback filesCallback;
    public UriCallback uriCallback;
    public final AppCompatActivity activity;

    public ActivityResultLauncher singleLauncher;
    public ActivityResultLauncher multiLauncher;
    public ActivityResultLauncher folderLauncher;

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this object has
     * to be built while the activity is being created, not lazily on a click.
     */
    public FilePicker(AppCompatActivity activity) {
        this.activity = activity;

        singleLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new FilePickerResultCallback(this, 0)
        );

        multiLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new FilePickerResultCallback(this, 1)
        );

        folderLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new FilePickerResultCallback(this, 2)
        );
    }

    public final void showFileSourceDialog(FilesCallback callback) {
        // The source dialog always requests multiple selection, and singleLauncher is launched
        // only from launchDocumentPicker.
        SelectionMode mode = SelectionMode.MULTIPLE;
        this.filesCallback = callback;

        AppCompatActivity host = this.activity;

        @SuppressWarnings("unchecked")
        List<? extends StorageVolume> volumes = ((StorageManager) host.getSystemService("storage")).getStorageVolumes();

        // A null volume list counts as one volume, which still yields two labels.
        int count = volumes != null ? volumes.size() : 1;
        String[] storageArray = this.activity.getResources().getStringArray(R.array.storage_options);

        // storage option labels
        List<String> labelList = new ArrayList<String>();
        // Label 0 is always shown, and labels 1 to 3 are added one per volume, up to three.
        // storage_options therefore needs count + 1 entries, at most four. For example, two
        // volumes give labels 0, 1 and 2.
        labelList.add(storageArray[0]);

        if (count > 0) {
            labelList.add(storageArray[1]);
        }

        if (count > 1) {
            labelList.add(storageArray[2]);
        }

        if (count > 2) {
            labelList.add(storageArray[3]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        String[] labels = labelList.toArray(new String[labelList.size()]);

        builder.setTitle(R.string.select_file_source);
        // Cancel goes to PickerDialogClickListener mode 2, which falls to its default branch and
        // only dismisses.
        builder.setItems(labels, (new SourceItemClickListener(this, mode, "video/*", 1))).
                setPositiveButton(R.string.cancel,
                        (new PickerDialogClickListener(this, 2))
                );

        Dialog dialog = builder.create();
        // Once the host is destroyed, the dialog is built but not shown, and nothing is launched.
        if (host.isDestroyed() == true) {
            return;
        }

        dialog.show();
    }

    /**
     * @param storageDirIndex index of the storage location to open first.
     * @param selectionMode whether one or several files may be picked.
     * @param mimeType MIME type filter used when useInitialUri is set.
     * @param useInitialUri whether to filter by mimeType and open at the storage location.
     */
    public final void launchDocumentPicker(int storageDirIndex, SelectionMode selectionMode, String mimeType, boolean useInitialUri) {
        // useInitialUri controls both the MIME filter and the starting location. When it is false,
        // the picker accepts any type and opens at its own default.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        if (useInitialUri == true) {
            intent.setType(mimeType);
        } else {
            intent.setType("*/*");
        }

        if (useInitialUri == true) {
            // A null result from getInitialStorageUri leaves EXTRA_INITIAL_URI unset.
            Uri initialUri = new ActionDispatcher(this.activity).getInitialStorageUri(storageDirIndex);

            if (initialUri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            }
        }

        // Ask the picker to show advanced storage roots
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

        // With EXTRA_ALLOW_MULTIPLE, picked URIs come in ClipData, which the mode 1 callback reads
        // first.
        if (selectionMode == SelectionMode.MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // Read, write and persistable URI grants
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // The launcher chosen here decides which FilePickerResultCallback mode handles the result.
        // A null launcher means nothing happens.
        if (selectionMode == SelectionMode.SINGLE) {
            if (singleLauncher != null) {
                singleLauncher.launch(intent);
            }
        } else if (selectionMode == SelectionMode.MULTIPLE) {
            if (multiLauncher != null) {
                multiLauncher.launch(intent);
            }
        }
    }

    public final void pickOutputFolder(UriCallback callback) {
        // Stored first so the folder result callback has a receiver, even when the picker opens
        // without a dialog.
        this.uriCallback = callback;

        AppCompatActivity host = this.activity;

        @SuppressWarnings("unchecked")
        List<StorageVolume> volumeList = ((StorageManager) host.getSystemService("storage")).getStorageVolumes();

        int count = volumeList != null ? volumeList.size() : 1;
        String[] displayArray = this.activity.getResources().getStringArray(R.array.storage_options);

        // Unlike the source dialog, label 0 is left out, so dialog position p maps to storage
        // option p + 1.
        List<String> displayList = new ArrayList<String>();

        if (count > 0) {
            displayList.add(displayArray[1]);
        }

        if (count > 1) {
            displayList.add(displayArray[2]);
        }

        if (count > 2) {
            displayList.add(displayArray[3]);
        }

        // With zero or one volume there is nothing to choose, so the tree picker opens directly at
        // the primary root.
        if (displayList.size() <= 1) {
            this.launchFolderPicker(1, false);
            return;
        }

        if (host.isDestroyed() == true) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.select_output_folder);

        String[] titleArray = displayList.toArray(new String[displayList.size()]);
        // Item clicks go to PickerDialogClickListener mode 1, which applies the
        // position-to-storage mapping, and cancel uses mode 0 to dismiss.
        builder.setItems(titleArray, (new PickerDialogClickListener(this, 1))).
                setPositiveButton(
                        R.string.cancel, (new PickerDialogClickListener(this, 0))
                );

        Dialog dialog = builder.create();
        if (host.isDestroyed() == true) {
            return;
        }

        dialog.show();
    }

    public final void launchFolderPicker(int storageIndex, boolean useInitialUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        AppCompatActivity host = this.activity;

        if (useInitialUri == true) {
            Uri initialUri = new ActionDispatcher(host).getInitialStorageUri(storageIndex);

            if (initialUri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            }
        } else {
            // With no chosen storage, the picker starts at the primary volume root of the external
            // storage documents provider.
            intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:")
            );
        }
        // The persistable grant requested here is what the folder callback takes, so access to the
        // tree outlasts the app process.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        if (folderLauncher != null) {
            folderLauncher.launch(intent);

            if (host.isDestroyed()) {
                return;
            }

            // The hint toast appears only when a folder launcher exists and the host is still
            // alive.
            Toast.makeText(host, host.getString(R.string.prompt_select_directory), Toast.LENGTH_LONG).show();
        }
    }
}
