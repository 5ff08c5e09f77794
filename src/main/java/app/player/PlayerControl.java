/*
 * Adapts the activity's LibVLC MediaPlayer to MediaController's control interface. It reads the
 * player from activity.playerHolder on every call, so it follows a rebuilt player. Each method
 * handles a missing holder or player by doing nothing or returning a fallback value.
 */
package app.player;

import android.widget.MediaController;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerControl implements MediaController.MediaPlayerControl {
    public final BaseVideoPlayerActivity activity;

    public PlayerControl(BaseVideoPlayerActivity baseVideoPlayerActivity) {
        this.activity = baseVideoPlayerActivity;
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    /**
     * No audio session or buffer level is reported; both are always zero.
     */
    @Override
    public final int getAudioSessionId() {
        return 0;
    }

    @Override
    public final int getBufferPercentage() {
        return 0;
    }

    @Override
    public final int getCurrentPosition() {
        float position = 0.0f;

        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        if (vlcPlayerHolder != null) {
            MediaPlayer mediaPlayer = vlcPlayerHolder.mediaPlayer;

            if (mediaPlayer != null) {
                position = mediaPlayer.getPosition();
            }
        }

        // LibVLC reports position as a fraction from 0 to 1, so it is scaled by the length. For
        // example, 0.25 of a 200000 ms file gives 50000.
        return (int) (position * (float) getDuration());
    }

    @Override
    public final int getDuration() {
        // Falls back to 1000 when there is no player, so the position stays zero and seekTo
        // divides by a nonzero value. The long length is narrowed to int.
        long length = 1000;

        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        if (vlcPlayerHolder != null) {
            MediaPlayer mediaPlayer = vlcPlayerHolder.mediaPlayer;

            if (mediaPlayer != null) {
                length = mediaPlayer.getLength();
            }
        }

        return (int) length;
    }

    @Override
    public final boolean isPlaying() {
        MediaPlayer mediaPlayer;
        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        return vlcPlayerHolder != null && (mediaPlayer = vlcPlayerHolder.mediaPlayer) != null && mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        MediaPlayer mediaPlayer;
        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        if (vlcPlayerHolder != null && (mediaPlayer = vlcPlayerHolder.mediaPlayer) != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public final void seekTo(int pos) {
        MediaPlayer mediaPlayer;
        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        if (vlcPlayerHolder != null && (mediaPlayer = vlcPlayerHolder.mediaPlayer) != null) {
            // Converts milliseconds back into a fraction of the length. For example, 50000 of
            // 200000 sets the position to 0.25.
            mediaPlayer.setPosition(((float) pos) / ((float) getDuration()));
        }
    }

    @Override
    public final void start() {
        MediaPlayer mediaPlayer;
        VlcPlayerHolder vlcPlayerHolder = this.activity.playerHolder;

        if (vlcPlayerHolder != null && (mediaPlayer = vlcPlayerHolder.mediaPlayer) != null) {
            mediaPlayer.play();
        }
    }
}
