/*
 * Handles VideoView playback errors on the audio screen. It shows a dialog that cannot be
 * cancelled, names the file extension in upper case and asks whether to look for another player.
 */
package app.player;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertDialog;

import grant.mov.to.mp4.R;

import java.util.Locale;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayerBaseActivity activity;

    public ErrorListener(AudioPlayerBaseActivity audioPlayerBaseActivity) {
        this.activity = audioPlayerBaseActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AudioPlayerBaseActivity activity = this.activity;

        // extension must be non-null here; onCreate sets it to an empty string when none was
        // detected. Yes and the neutral store button lead to the store search, and no finishes the
        // screen.
        new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(activity.getString(R.string.app_name) + " " + activity.getString(R.string.prompt_can_not_play_file) + " ." +
                        activity.extension.toUpperCase(Locale.getDefault()) + " " + activity.getString(R.string.prompt_file_1) +
                        "\n\n" + activity.getString(R.string.prompt_install_viewer) + " ." +
                        activity.extension.toUpperCase(Locale.getDefault()) + " " + activity.getString(R.string.prompt_file_2))
                .setNeutralButton(activity.getString(R.string.prompt_go_to_store),
                        new ButtonClickListener(activity, 2))
                .setPositiveButton(activity.getString(R.string.no),
                        new ButtonClickListener(activity, 1))
                .setNegativeButton(activity.getString(R.string.yes),
                        new ButtonClickListener(activity, 0)).create().show();

        // Returning true marks the error as handled, so VideoView does not also report completion.
        return true;
    }
}
