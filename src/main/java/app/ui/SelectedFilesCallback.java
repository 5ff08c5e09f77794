/*
 * Picker callbacks for ConverterFragment. When storage permission is granted, it clears the shared
 * selection and opens the file source dialog with a fresh callback. When files come back, it adds
 * the supported ones to OutputFileStore and opens SelectedFilesActivity, or shows the wrong-format
 * alert if none are supported.
 */
package app.ui;

import android.content.Intent;

import grant.mov.to.mp4.SelectedFilesActivity;
import file.picker.FilesCallback;
import file.picker.PermissionCallback;
import state.OutputFileStore;

import java.util.ArrayList;

public final class SelectedFilesCallback implements PermissionCallback, FilesCallback {

    public final ConverterFragment fragment;

    public SelectedFilesCallback(ConverterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilesSelected(ArrayList files) {
        // An empty result does nothing: no alert and no new screen.
        if(files.size() > 0) {
            ArrayList supported = SelectedFilesActivity.filterSupportedFiles(this.fragment.activity, files);
            if(supported.size() > 0) {
                OutputFileStore.getInstance().files.addAll(supported);

                this.fragment.startActivity(new Intent(this.fragment.activity, SelectedFilesActivity.class));
            } else {
                SelectedFilesActivity.showWrongFormatAlert(this.fragment.activity);
            }
        }

    }

    @Override
    public final void onPermissionResult(boolean granted) {
        if(granted) {
            // Start a fresh selection before opening the picker.
            OutputFileStore.getInstance().files.clear();
            this.fragment.activity.filePicker.showFileSourceDialog(new SelectedFilesCallback(this.fragment));
        }

    }
}
