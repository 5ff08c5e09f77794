/*
 * Adds picked files to the shared list of SelectedFilesActivity and, once storage permission is
 * granted, opens the conversion settings dialog for that list. onFilesSelected keeps only
 * supported files, appends them to the OutputFileStore list and refreshes the screen, or shows the
 * wrong-format alert when none passes. onPermissionResult copies that list into AppSettings'
 * selectedUris and builds a non-cancelable dialog held by one SelectedFilesOptions, which every
 * control listener below shares. The selection must be copied before the file-name section reads
 * it.
 */
package actions;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import app.convert2.AudioQualityListener;
import app.convert2.BitrateSeekListener;
import app.convert2.SelectedFilesClickListener;
import app.convert2.DismissListener;
import app.convert2.SelectedFilesOptions;
import file.picker.FilesCallback;
import file.picker.PermissionCallback;
import file.picker.StoragePermissions;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;
import state.AppSettings;
import state.OutputFileStore;

import java.util.ArrayList;

/**
 * For SelectedFilesActivity: files picked through its + menu are added to the listed ones, and a
 * granted storage permission opens the conversion settings dialog for the listed files.
 */
public final class AddFilesAction implements FilesCallback, PermissionCallback {

    public final SelectedFilesActivity activity;

    public AddFilesAction(SelectedFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilesSelected(ArrayList files) {
        // An empty selection does nothing. Unlike a first pick, the listed files stay.
        if (files.size() > 0) {
            // A mixed pick keeps its supported files and drops the rest without an alert; the
            // alert comes only when none of the picked files is supported.
            ArrayList supported = SelectedFilesActivity.filterSupportedFiles(this.activity, files);
            if (supported.size() > 0) {
                // Appended after the files already listed, not in their place.
                OutputFileStore.getInstance().files.addAll(supported);
                this.activity.refreshFileList();
            } else {
                SelectedFilesActivity.showWrongFormatAlert(this.activity);
            }
        }

    }

    @Override
    public final void onPermissionResult(boolean granted) {
        if (granted) {
            SelectedFilesActivity activity = this.activity;
            // Holds the dialog, the chosen storage folder and the format and quality listeners, so
            // every control wired below reads and writes the same state.
            SelectedFilesOptions options = new SelectedFilesOptions(activity);

            // The requests are built from the shared selection, so it takes the listed files.
            AppSettings.getInstance().selectedUris.clear();
            // Cleared first so the selection equals the current list, with no files left from an
            // earlier selection.
            AppSettings.getInstance().selectedUris.addAll(OutputFileStore.getInstance().files);

            LinearLayout linearLayout = new LinearLayout(activity);
            View.inflate(activity, R.layout.dialog_video_convert_settings, linearLayout);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // With setCancelable(false), Back and outside taps leave the dialog open, so it closes
            // only through its buttons; DismissListener mode 1 gets the same options object.
            builder.setView(linearLayout)
                    .setCancelable(false)
                    .setOnDismissListener(new DismissListener(options, 1));

            options.dialog = builder.create();

            // If the activity is already gone, the dialog is neither shown nor wired.
            if (activity.isDestroyed()) {
                return;
            }
            // The dialog's views exist only once it is shown.
            options.dialog.show();

            // Both calls work on the dialog's views, so they must follow show().
            options.updateCodecVisibility();
            options.updateVideoSpinners();

            // Output format
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.avi)).setOnCheckedChangeListener(options.formatListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.mp3)).setOnCheckedChangeListener(options.formatListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.mov)).setOnCheckedChangeListener(options.formatListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.mp4)).setOnCheckedChangeListener(options.formatListener);

            // Quality presets
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.same_quality)).setOnCheckedChangeListener(options.qualityListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.low_quality)).setOnCheckedChangeListener(options.qualityListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.average_quality)).setOnCheckedChangeListener(options.qualityListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.high_quality)).setOnCheckedChangeListener(options.qualityListener);
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.customization)).setOnCheckedChangeListener(options.qualityListener);

            // Video bitrate
            AppCompatRadioButton originalVideoBitrate = (AppCompatRadioButton) options.dialog.findViewById(R.id.original_video_bitrate);
            // Both bitrate radio buttons use AudioQualityListener with the same options, told
            // apart only by the numbers 1 and 2.
            originalVideoBitrate.setOnCheckedChangeListener(new AudioQualityListener(options, 1));
            ((AppCompatRadioButton) options.dialog.findViewById(R.id.custom_video_bitrate)).setOnCheckedChangeListener(new AudioQualityListener(options, 2));
            ((SeekBar) options.dialog.findViewById(R.id.video_bitrate_seekbar)).setOnSeekBarChangeListener(new BitrateSeekListener(options, 1));
            // Called once directly so the bitrate controls start in the state that matches this
            // button, without waiting for a check change.
            options.onVideoBitrateChecked(originalVideoBitrate);
            ((TextView) options.dialog.findViewById(R.id.video_bitrate_text)).setText(activity.getString(R.string.bitrate));

            // File name: one file shows its name without the last extension, several a count.
            ArrayList<String> selected = new ArrayList<>();
            // This copy of the selection gives the count and, for a single file, its name.
            selected.addAll(AppSettings.getInstance().selectedUris);
            if (selected.size() == 1) {
                // The "" + makes a null name into the text "null" instead of throwing.
                String name = "" + DocumentFile.fromSingleUri(activity, Uri.parse(selected.get(0))).getName();
                if (name.contains(".")) {
                    // Cuts at the last dot, so "clip.final.mov" becomes "clip.final" and ".mov"
                    // becomes an empty name; a name without a dot stays whole.
                    name = name.substring(0, name.lastIndexOf("."));
                }
                ((TextView) options.dialog.findViewById(R.id.file_name)).setText(name);
                ((TextView) options.dialog.findViewById(R.id.edit)).setVisibility(View.GONE);
            } else {
                ((TextView) options.dialog.findViewById(R.id.file_name_display)).setText(selected.size() + " " + activity.getString(R.string.selections));
                ((TextView) options.dialog.findViewById(R.id.file_name)).setVisibility(View.GONE);
                ((TextView) options.dialog.findViewById(R.id.edit)).setVisibility(View.VISIBLE);
            }
            ((TextView) options.dialog.findViewById(R.id.edit)).setOnClickListener(new SelectedFilesClickListener(options, 0));

            // Output folder: the cached one while its grant holds and it still exists.
            String cachedStorageUri = MediaUtils.getStringPreference(activity, "CACHE_SELECTED_STORAGE_URI");
            // With no cached folder, storageUri stays unset and the path text keeps its layout
            // value.
            if (cachedStorageUri != null) {
                Uri storageUri = Uri.parse(cachedStorageUri);
                // A persisted grant can be released outside the app, so it is checked before the
                // folder is reused.
                if (StoragePermissions.hasPersistedUriPermission(activity, storageUri)) {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(activity, storageUri);
                    // fromTreeUri can give null and the folder may have been deleted; in both
                    // cases nothing is preset. A folder named Movies shows as ".../Movies/".
                    if (documentFile != null && documentFile.exists()) {
                        options.storageUri = documentFile.getUri().toString();
                        ((TextView) options.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + documentFile.getName() + "/");
                    }
                }
            }
            ((TextView) options.dialog.findViewById(R.id.select_path)).setOnClickListener(new SelectedFilesClickListener(options, 1));

            // Buttons
            ((TextView) options.dialog.findViewById(R.id.convert)).setOnClickListener(new SelectedFilesClickListener(options, 2));
            ((TextView) options.dialog.findViewById(R.id.cancel)).setOnClickListener(new SelectedFilesClickListener(options, 3));
        }

    }
}
