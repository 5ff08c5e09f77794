/*
 * Reacts to radio buttons changing in the options dialog held by a SelectedFilesOptions. The kind
 * chosen at construction picks one of four behaviours. Kind 0 sets the quality category. Kinds 1
 * and 2 switch the video bitrate mode. Any other kind sets the output format. Each branch writes
 * the choice into fields on the target and then lets the target refresh its own views, so the
 * target stays the single owner of the selected state. Only the event for the button becoming
 * checked does anything; the matching event for the button losing its check is ignored.
 */
package app.convert2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import grant.mov.to.mp4.R;
import app.common.SharedHelpers;

public final class AudioQualityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged. Values 0, 1 and 2 have their own branches, and any
     * other value falls through to the format branch.
     */
    public final int kind;
    public final SelectedFilesOptions target;
    public AudioQualityListener(SelectedFilesOptions target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                SelectedFilesOptions options = target;
                // Only the newly checked button acts. The callback fired for the button that loses
                // its check arrives with isChecked false and is dropped here.
                if (isChecked) {
                    // Keep the tapped button checked
                    ((AppCompatRadioButton) buttonView).setChecked(true);
                    // Set the category variable according to the radio button's id.
                    switch (buttonView.getId()) {
                        // Categories 1 to 4 hide both extra-option cards, and only category 5
                        // (customization) shows them. For example, tapping high_quality after
                        // customization sets category 2 and hides the audio and video cards again.
                        case R.id.same_quality:
                            options.category = 1;
                            // DismissListener sets dialog to null when the dialog closes, so the
                            // cards are only touched while the target still holds a dialog.
                            if (options.dialog!=null) {
                                ((CardView) options.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) options.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.high_quality:
                            options.category = 2;
                            if (options.dialog!=null) {
                                ((CardView) options.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) options.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.average_quality:
                            options.category = 3;
                            if (options.dialog!=null) {
                                ((CardView) options.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) options.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.low_quality:
                            options.category = 4;
                            if (options.dialog!=null) {
                                ((CardView) options.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) options.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.customization:
                            options.category = 5;
                            if (options.dialog!=null) {
                                ((CardView) options.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.VISIBLE);
                                ((CardView) options.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    // This runs for any checked id, even one that matches no case above. In that
                    // case category keeps its old value, but codec visibility and the video
                    // spinners are still refreshed.
                    options.updateCodecVisibility();
                    options.updateVideoSpinners();
                }
                return;
            }
            case 1: {
                if (isChecked) {
                    // In this mode the label shows only the plain bitrate caption with no number,
                    // because no seek bar value applies.
                    target.onVideoBitrateChecked(buttonView);
                    ((TextView) target.dialog.findViewById(R.id.video_bitrate_text))
                            .setText(target.activity.getString(R.string.bitrate));
                }
                return;
            }
            case 2: {
                if (isChecked) {
                    target.onVideoBitrateChecked(buttonView);
                    // The seek bar position is turned into kilobits per second by
                    // SharedHelpers.bitrateAt, using the same span and bounds as
                    // BitrateSeekListener, so both show the same figure. The int cast truncates
                    // the value: 1234.7 is shown as "1234 kbps".
                    Double bitrate = SharedHelpers.bitrateAt(((SeekBar) target.dialog.findViewById(R.id.video_bitrate_seekbar)).getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205);
                    ((TextView) target.dialog.findViewById(R.id.video_bitrate_text)).setText((target.activity.getString(R.string.bitrate)+" : "+(int) (bitrate.doubleValue()*1.0)+" kbps"));
                }
                return;
            }
            // Format buttons sit in two radio groups, format_1 and format_2, so checking a button
            // in one group does not uncheck a button in the other.
            default: {
                if (isChecked) {
                    // Both groups are cleared first, and then the tapped button is re-checked.
                    // This leaves exactly one format checked across the two groups. The unchecks
                    // that clearCheck causes reach this listener with isChecked false and are
                    // ignored.
                    if (target.dialog!=null) {
                        ((RadioGroup) target.dialog.findViewById(R.id.format_1)).clearCheck();
                        ((RadioGroup) target.dialog.findViewById(R.id.format_2)).clearCheck();
                    }
                    // Keep the tapped button checked
                    ((AppCompatRadioButton) buttonView).setChecked(true);
                    // After a format is chosen, only the same_quality and customization choices
                    // are offered, and the low, average and high choices are hidden.
                    if (target.dialog!=null) {
                        ((AppCompatRadioButton) target.dialog.findViewById(R.id.same_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) target.dialog.findViewById(R.id.low_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) target.dialog.findViewById(R.id.average_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) target.dialog.findViewById(R.id.high_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) target.dialog.findViewById(R.id.customization)).setVisibility(View.VISIBLE);
                    }
                    // An id outside these four cases leaves formatId unchanged. Id 19, set for
                    // mp3, is also the id whose bitrate list FfmpegArgBuilder reads when it builds
                    // MP3 quality values.
                    switch (buttonView.getId()) {
                        case R.id.mp3:
                            target.formatId = 19;
                            break;
                        case R.id.avi:
                            target.formatId = 27;
                            break;
                        case R.id.mp4:
                            target.formatId = 40;
                            break;
                        case R.id.mov:
                            target.formatId = 38;
                            break;
                    }
                    // The target refreshes after the format changes so that the codec views and
                    // video spinners match the new formatId.
                    target.updateCodecVisibility();
                    target.updateVideoSpinners();
                }
            }
        }
    }
}
