/*
 * Rewrites the video bitrate label live while its seek bar moves. Kind 0 treats the target as a
 * MenuOptions, and any other kind treats it as a SelectedFilesOptions. Because the target is
 * stored as Object and cast on every event, a kind that does not match the target type throws
 * ClassCastException. The touch start and stop callbacks do nothing.
 */
package app.convert2;

import android.widget.SeekBar;
import android.widget.TextView;

import grant.mov.to.mp4.R;
import app.common.SharedHelpers;

public final class BitrateSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public BitrateSeekListener(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0: {
                // The value is read from seekBar.getProgress(), which matches the progress
                // argument. It is mapped through SharedHelpers.bitrateAt with the same span and
                // bounds that the check listeners use, so dragging and toggling show the same
                // number. The int cast drops the fraction.
                Double bitrate = SharedHelpers.bitrateAt(seekBar.getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205);
                MenuOptions menu = (MenuOptions) target;
                ((TextView) menu.dialog.findViewById(R.id.video_bitrate_text)).setText((menu.activity.getString(R.string.bitrate) + " : " + (int) (bitrate.doubleValue() * 1.0) + " kbps"));
                return;
            }
            default: {
                Double bitrate = SharedHelpers.bitrateAt(seekBar.getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205);
                SelectedFilesOptions options = (SelectedFilesOptions) target;
                ((TextView) options.dialog.findViewById(R.id.video_bitrate_text)).setText((options.activity.getString(R.string.bitrate) + " : " + (int) (bitrate.doubleValue() * 1.0) + " kbps"));
            }
        }
    }
}
