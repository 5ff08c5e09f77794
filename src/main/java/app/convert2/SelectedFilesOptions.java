/*
 * Holds the state of the options dialog for SelectedFilesActivity, together with the chosen output
 * folder. formatId drives codecId through updateCodecVisibility, which then refills the bitrate,
 * frequency and channel spinners from AudioOptions. updateVideoSpinners fills the video lists from
 * the catalog entry for the uppercase extension name. The update methods use dialog's views
 * without checking for null, so the dialog has to be assigned before they run.
 */
package app.convert2;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import app.callbacks.ActionDispatcher;
import app.common.RequestEnumUtils;
import app.options.BitrateOptions;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;

import java.util.List;
import java.util.Locale;

public final class SelectedFilesOptions {

    public AlertDialog dialog;

    /**
     * Only the value 5 shows the video extras card.
     */
    public int category = 1;

    public int formatId = 40;
    public int codecId = 1;

    /**
     * FolderPickHandler opens the folder picker through this activity's filePicker.
     */
    public final SelectedFilesActivity activity;
    public final AudioQualityListener qualityListener;
    public final AudioQualityListener formatListener;
    /**
     * Written by FolderPickHandler when a writable folder is picked; it stays null until something
     * assigns it.
     */
    public String storageUri;

    public final AudioOptions optionsProvider;
    public final ActionDispatcher codecCatalog;
    public final SelectedFilesActivity host;

    public SelectedFilesOptions(SelectedFilesActivity host) {
        this.dialog = null;
        this.formatListener = new AudioQualityListener(this, 3);
        this.qualityListener = new AudioQualityListener(this, 0);
        this.host = host;
        this.activity = host;
        this.optionsProvider = new AudioOptions(host);
        this.codecCatalog = new ActionDispatcher(host, 10);
    }

    /**
     * Depends on codecId being current. updateCodecVisibility always sets codecId just before it
     * calls this method.
     */
    public void refreshBitrateSpinners() {
        BitrateOptions options = this.optionsProvider.getSettings(codecId);

        fillSpinner((Spinner) dialog.findViewById(R.id.bitrate),
                (String[]) options.bitrates);
        fillSpinner((Spinner) dialog.findViewById(R.id.frequency),
                (String[]) options.frequencies);
        fillSpinner((Spinner) dialog.findViewById(R.id.channel),
                (String[]) options.channels);
        ((TextView) dialog.findViewById(R.id.bitrate_text)).setText(host.getString(R.string.bitrate) + " (kbps/" +
                host.getString(R.string.per_channel) + ")");
    }

    public void fillSpinner(final Spinner spinner, final String[] options) {
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(this.host, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void updateCodecVisibility() {
        int id = this.formatId;
        // Formats 1, 14 and 19 have no separate codec choice. Their format id doubles as codecId,
        // and the codec views and the video extras card are hidden.
        if ((id == 1) || (id == 14) || (id == 19)) {
            ((TextView) dialog.findViewById(R.id.codec_text)).setVisibility(View.GONE);
            ((Spinner) dialog.findViewById(R.id.audio_codec)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.codec_bottom_line)).setVisibility(View.GONE);

            this.codecId = this.formatId;
            refreshBitrateSpinners();
            ((CardView) dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.codec_text)).setVisibility(View.VISIBLE);
            ((Spinner) dialog.findViewById(R.id.audio_codec)).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.codec_bottom_line)).setVisibility(View.VISIBLE);
            if (category == 5) {
                ((CardView) dialog.findViewById(R.id.extra_options_video)).setVisibility(View.VISIBLE);
            }

            // There must be a catalog entry for the uppercase extension name, since its audio
            // codec list is read without a check.
            FormatOption format = this.codecCatalog.findEntryByName(RequestEnumUtils
                    .extensionName(this.formatId).toUpperCase(Locale.ROOT));
            List<String> codecNames = format.audioCodecs;
            this.fillSpinner((Spinner) dialog.findViewById(R.id.audio_codec),
                    codecNames.toArray(new String[codecNames.size()]));
            // Defaults codecId to the first codec in the list, which therefore cannot be empty.
            // The listener below gets the same list with mode 1.
            this.codecId = RequestEnumUtils.extensionFromName(codecNames.get(0));
            this.refreshBitrateSpinners();
            ((Spinner) dialog.findViewById(R.id.audio_codec)).setOnItemSelectedListener
                    (new ItemSelectedListener(this, codecNames, 1));

        }
    }

    public void updateVideoSpinners() {
        // Video lists are filled for every format except mp3 and m4a, which hide the extras card
        // instead. The card is shown only when category is 5.
        String selectedItem = RequestEnumUtils.extensionName(this.formatId);
        if ((!selectedItem.toUpperCase(Locale.ROOT).equalsIgnoreCase("mp3")) &&
                (!selectedItem.equalsIgnoreCase("m4a"))) {
            if (this.category == 5) {
                ((CardView) this.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.VISIBLE);
            }

            FormatOption entry = this.codecCatalog.findEntryByName(RequestEnumUtils
                    .extensionName(this.formatId).toUpperCase(Locale.ROOT));
            List<String> videoCodecs = entry.videoCodecs;
            this.fillSpinner((Spinner) this.dialog.findViewById(R.id.video_codec),
                    videoCodecs.toArray(new String[videoCodecs.size()]));
            this.fillSpinner((Spinner) this.dialog.findViewById(R.id.frame_rate),
                    (String[]) entry.frameRates.toArray(new String[entry.frameRates.size()]));
            this.fillSpinner((Spinner) this.dialog.findViewById(R.id.resolution),
                    (String[]) entry.resolutions.toArray(new String[entry.resolutions.size()]));
        } else {
            ((CardView) this.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
        }
    }

    /**
     * Clears every option in the group, then checks the clicked button. The bitrate seek bar is
     * shown only for the custom option and hidden for the original one.
     */
    public void onVideoBitrateChecked(View view) {
        if (this.dialog != null) {
            ((RadioGroup) this.dialog.findViewById(R.id.video_bitrate_option)).clearCheck();
        }

        ((AppCompatRadioButton) view).setChecked(true);
        int id = view.getId();
        if (id == R.id.original_video_bitrate) {
            ((SeekBar) dialog.findViewById(R.id.video_bitrate_seekbar)).setVisibility(View.GONE);
        } else if (id == R.id.custom_video_bitrate) {
            ((SeekBar) dialog.findViewById(R.id.video_bitrate_seekbar)).setVisibility(View.VISIBLE);
        }
    }
}
