/*
 * Holds the state of the conversion options dialog for MenuOptionsActivity and fills its spinners
 * from the chosen format and codec. updateCodecVisibility derives codecId from formatId, then
 * refreshes the bitrate, frequency and channel lists from AudioOptions. updateVideoSpinners fills
 * the video codec, frame rate and resolution lists from the catalog entry keyed by the format's
 * uppercase extension name. The update methods look up views on dialog without a null check, so
 * dialog must be assigned before any of them runs.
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
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;

import java.util.List;
import java.util.Locale;

public final class MenuOptions {

    public AlertDialog dialog;

    /**
     * Category 5 is the only value that shows the video extras card. The defaults are category 1,
     * format 40 and codec 1.
     */
    public int category;
    public int formatId;

    public int codecId;

    public final MenuOptionsActivity activity;
    public final OptionsCheckListener qualityListener;
    public final OptionsCheckListener formatListener;
    public String storageUri;

    public final AudioOptions optionsProvider;
    /**
     * Looked up by uppercase extension name to get a format's audio codecs, video codecs, frame
     * rates and resolutions.
     */
    public final ActionDispatcher codecCatalog;
    public final MenuOptionsActivity host;

    public MenuOptions(MenuOptionsActivity host) {
        this.dialog = null;
        this.category = 1;
        this.formatId = 40;
        this.codecId = 1;
        this.formatListener = new OptionsCheckListener(this, 3);
        this.qualityListener = new OptionsCheckListener(this, 0);
        this.host = host;
        this.activity = host;
        this.optionsProvider = new AudioOptions(host);
        this.codecCatalog = new ActionDispatcher(host, 10);
    }

    /**
     * The lists come from the current codecId, so codecId must be set first. updateCodecVisibility
     * assigns it before each call it makes here.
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

    /**
     * Each call builds a new adapter, which replaces whatever items the spinner held before.
     */
    public void fillSpinner(final Spinner spinner, final String[] options) {
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(this.host, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void updateCodecVisibility() {
        int id = this.formatId;
        // Formats 1, 14 and 19 hide the codec picker and the video extras card, and they use the
        // format id itself as the codec id.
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

            // The format needs an entry in the catalog under its uppercase extension name, because
            // the result's lists are read directly.
            FormatOption format = this.codecCatalog.findEntryByName(RequestEnumUtils
                    .extensionName(this.formatId).toUpperCase(Locale.ROOT));
            List<String> codecNames = format.audioCodecs;
            this.fillSpinner((Spinner) dialog.findViewById(R.id.audio_codec),
                    codecNames.toArray(new String[codecNames.size()]));
            // The first listed audio codec becomes the default codecId, so the list must not be
            // empty. The listener set below is given the same list, and its mode 0 separates it
            // from the one SelectedFilesOptions uses.
            this.codecId = RequestEnumUtils.extensionFromName(codecNames.get(0));
            this.refreshBitrateSpinners();
            ((Spinner) dialog.findViewById(R.id.audio_codec)).setOnItemSelectedListener
                    (new ItemSelectedListener(this, codecNames, 0));

        }
    }

    public void updateVideoSpinners() {
        // mp3 and m4a hide the video extras card. Every other format fills the three video lists
        // and shows the card only when category is 5.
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
     * Works as a manual radio group: it clears all checks, checks the clicked button, hides the
     * seek bar for the original bitrate and shows it for the custom one. Other ids leave the seek
     * bar as it is.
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
