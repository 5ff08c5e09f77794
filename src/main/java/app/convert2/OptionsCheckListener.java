/*
 * Mirrors AudioQualityListener for a MenuOptions. Kind 0 sets the quality category, kinds 1 and 2
 * set the video bitrate mode, and kind 3 sets the output format. Any other kind drives a
 * select-all checkbox on a MenuOptionsActivity. The options branches write the choice into the
 * target's fields and then ask it to refresh codec visibility and video spinners. The select-all
 * branch rewrites the shared selection in AppSettings and redraws the activity's video list. Every
 * branch acts only on a change that ends in the checked state, except select-all, which handles
 * both states.
 */
package app.convert2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import model.FileEntry;
import state.AppSettings;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;

import java.util.List;
import app.common.SharedHelpers;

public final class OptionsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * The target's type depends on kind: kinds 0 to 3 need a MenuOptions, and any other kind needs
     * a MenuOptionsActivity. A mismatch fails with ClassCastException when the first event
     * arrives.
     */
    public final Object target;
    public OptionsCheckListener(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                MenuOptions menu = (MenuOptions) target;
                if (isChecked) {
                    // Keep the tapped button checked
                    ((AppCompatRadioButton) buttonView).setChecked(true);
                    // Set the category variable according to the radio button's id.
                    switch (buttonView.getId()) {
                        // Each of the four preset qualities sets a category from 1 to 4 and hides
                        // both extra-option cards. Only customization, category 5, shows them.
                        case R.id.same_quality:
                            menu.category = 1;
                            // The dialog field is set to null by DismissListener, so the card
                            // views are reached only while the menu still holds a dialog.
                            if (menu.dialog!=null) {
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.high_quality:
                            menu.category = 2;
                            if (menu.dialog!=null) {
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.average_quality:
                            menu.category = 3;
                            if (menu.dialog!=null) {
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.low_quality:
                            menu.category = 4;
                            if (menu.dialog!=null) {
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.GONE);
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.GONE);
                            }
                            break;

                        case R.id.customization:
                            menu.category = 5;
                            if (menu.dialog!=null) {
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_audio)).setVisibility(View.VISIBLE);
                                ((CardView) menu.dialog.findViewById(R.id.extra_options_video)).setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    // This runs even when the checked id matches no case above. The category then
                    // stays as it was, but the views are still refreshed.
                    menu.updateCodecVisibility();
                    menu.updateVideoSpinners();
                }
                return;
            }
            case 1: {
                MenuOptions menu = (MenuOptions) target;
                if (isChecked) {
                    // The label drops any number and shows only the bitrate caption.
                    menu.onVideoBitrateChecked(buttonView);
                    ((TextView) menu.dialog.findViewById(R.id.video_bitrate_text))
                            .setText(menu.activity.getString(R.string.bitrate));
                }
                return;
            }
            case 2: {
                MenuOptions menu = (MenuOptions) target;
                if (isChecked) {
                    menu.onVideoBitrateChecked(buttonView);
                    // The label shows the seek bar's current position converted by
                    // SharedHelpers.bitrateAt, truncated to whole kbps, in the same way as
                    // BitrateSeekListener kind 0.
                    Double bitrate = SharedHelpers.bitrateAt(((SeekBar) menu.dialog.findViewById(R.id.video_bitrate_seekbar)).getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205);
                    ((TextView) menu.dialog.findViewById(R.id.video_bitrate_text)).setText((menu.activity.getString(R.string.bitrate)+" : "+(int) (bitrate.doubleValue()*1.0)+" kbps"));
                }
                return;
            }
            case 3: {
                MenuOptions menu = (MenuOptions) target;
                if (isChecked) {
                    // Format buttons are split across format_1 and format_2. Clearing both groups
                    // and then re-checking the tapped button keeps a single format checked
                    // overall. The unchecks that clearCheck causes arrive here with isChecked
                    // false and are ignored.
                    if (menu.dialog!=null) {
                        ((RadioGroup) menu.dialog.findViewById(R.id.format_1)).clearCheck();
                        ((RadioGroup) menu.dialog.findViewById(R.id.format_2)).clearCheck();
                    }
                    // Keep the tapped button checked
                    ((AppCompatRadioButton) buttonView).setChecked(true);
                    // Once a format is picked, only same_quality and customization remain visible.
                    if (menu.dialog!=null) {
                        ((AppCompatRadioButton) menu.dialog.findViewById(R.id.same_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) menu.dialog.findViewById(R.id.low_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) menu.dialog.findViewById(R.id.average_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) menu.dialog.findViewById(R.id.high_quality)).setVisibility(View.GONE);
                        ((AppCompatRadioButton) menu.dialog.findViewById(R.id.customization)).setVisibility(View.VISIBLE);
                    }
                    // An unmatched id leaves formatId unchanged, while the refresh calls below
                    // still run.
                    switch (buttonView.getId()) {
                        case R.id.mp3:
                            menu.formatId = 19;
                            break;
                        case R.id.avi:
                            menu.formatId = 27;
                            break;
                        case R.id.mp4:
                            menu.formatId = 40;
                            break;
                        case R.id.mov:
                            menu.formatId = 38;
                            break;
                    }
                    menu.updateCodecVisibility();
                    menu.updateVideoSpinners();
                }
                return;
            }
            default: {
                MenuOptionsActivity activity = (MenuOptionsActivity) target;
                // This flag is set on every event, before the press check, so it is set even for
                // changes made by code.
                activity.skipInvalidate = true;
                // Only a change from a touch alters the selection. A setChecked call from code,
                // for example while the UI is being refreshed, leaves the selected set as it was.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        if (activity.videoListFragment != null) {
                            // The selection is replaced with the path of every listed video. With
                            // no videoListFragment, the selection is left unchanged.
                            AppSettings.getInstance().selectedUris.clear();
                            // The paths are added in the fragment's list order, once per listed
                            // entry.
                            for (FileEntry entry : (List<FileEntry>) activity.videoListFragment.videos) {
                                AppSettings.getInstance().selectedUris.add(entry.path);
                            }

                            // refreshSelectionUi runs after the set has been rebuilt, so it sees
                            // the full new selection.
                            activity.refreshSelectionUi();

                            RecyclerView rv = activity.videoListFragment.recyclerView;
                            if (rv != null) {
                                RecyclerView.Adapter adapter = rv.getAdapter();
                                // A full data-set change makes every row redraw its checked state,
                                // since every row may have changed.
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Unchecking clears the selection even when there is no video list
                        // fragment. The list is then redrawn only if both its RecyclerView and
                        // adapter exist.
                        AppSettings.getInstance().selectedUris.clear();
                        activity.refreshSelectionUi();
                        if (activity.videoListFragment != null) {
                            RecyclerView rv = activity.videoListFragment.recyclerView;
                            if (rv != null) {
                                RecyclerView.Adapter adapter = rv.getAdapter();
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
