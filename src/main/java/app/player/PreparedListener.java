/*
 * Once the audio VideoView has prepared its media, the activity's ControlsOverlay is attached to
 * it as its controller. The overlay is then anchored to that view, given focus and shown.
 */
package app.player;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayerBaseActivity activity;

    public PreparedListener(AudioPlayerBaseActivity audioPlayerBaseActivity) {
        this.activity = audioPlayerBaseActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AudioPlayerBaseActivity activity = this.activity;

        activity.videoView.setMediaController(activity.controls);
        activity.controls.setAnchorView(activity.videoView);
        activity.controls.bringChildToFront(activity.videoView);
        activity.controls.requestFocus();

        activity.controls.show();
    }
}
