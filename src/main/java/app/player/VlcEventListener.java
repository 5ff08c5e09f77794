/*
 * Reacts to LibVLC player events for the video screen. A Playing event shows the transport
 * controls once, guarded by the activity's controlsVisible flag. A Stopped event releases the
 * current holder and calls setUpPlayer to build a new player from the same URI. An
 * EncounteredError event shows a retry-or-cancel dialog, and any other event type is ignored.
 */
package app.player;

import androidx.appcompat.app.AlertDialog;

import grant.mov.to.mp4.R;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public final class VlcEventListener implements org.videolan.libvlc.MediaPlayer.EventListener {
    public final BaseVideoPlayerActivity activity;

    public VlcEventListener(BaseVideoPlayerActivity baseVideoPlayerActivity) {
        this.activity = baseVideoPlayerActivity;
    }

    @Override
    public final void onEvent(VLCEvent event) {
        // The cast assumes every event delivered to this listener is a MediaPlayer event.
        switch (((MediaPlayer.Event) event).type) {
            case MediaPlayer.Event.Playing:
                BaseVideoPlayerActivity baseVideoPlayerActivity = this.activity;
                // Nothing happens without a live player, after the controls were already shown for
                // this play, or once the activity is destroyed.
                if (baseVideoPlayerActivity.playerHolder == null || baseVideoPlayerActivity.playerHolder.mediaPlayer == null ||
                        baseVideoPlayerActivity.controlsVisible || baseVideoPlayerActivity.isDestroyed()) {
                    return;
                }
                if (baseVideoPlayerActivity.controller != null) {
                    baseVideoPlayerActivity.controller.show(baseVideoPlayerActivity.controlsTimeout);
                    baseVideoPlayerActivity.controller.refreshDrawableState();
                }
                // Marking the controls as shown keeps later Playing events from showing them again
                // until a resume or stop clears the flag.
                baseVideoPlayerActivity.controlsVisible = true;
                return;

            // The player is rebuilt and started again.
            case MediaPlayer.Event.Stopped:
                BaseVideoPlayerActivity baseVideoPlayerActivity2 = this.activity;
                // release frees the old LibVLC and player before setUpPlayer assigns a fresh
                // holder to playerHolder, so the calls after this line act on the new one.
                baseVideoPlayerActivity2.playerHolder.release();
                baseVideoPlayerActivity2.setUpPlayer();
                if (baseVideoPlayerActivity2.controller != null) {
                    // Either branch leaves the controller visible for controlsTimeout. The
                    // exception is a destroyed activity, which returns before the new player is
                    // started.
                    if (!baseVideoPlayerActivity2.controller.isShowing()) {
                        if (baseVideoPlayerActivity2.isDestroyed()) {
                            return;
                        }
                        baseVideoPlayerActivity2.controller.show(baseVideoPlayerActivity2.controlsTimeout);
                    } else if (baseVideoPlayerActivity2.controller.isShowing()) {
                        baseVideoPlayerActivity2.controller.hide();
                        if (baseVideoPlayerActivity2.isDestroyed()) {
                            return;
                        }
                        baseVideoPlayerActivity2.controller.show(baseVideoPlayerActivity2.controlsTimeout);
                    }
                    baseVideoPlayerActivity2.controlsVisible = false;
                }
                baseVideoPlayerActivity2.playerHolder.resumeIfPrepared();
                return;

            case MediaPlayer.Event.EncounteredError:
                BaseVideoPlayerActivity baseVideoPlayerActivity3 = this.activity;
                if (baseVideoPlayerActivity3.isDestroyed()) {
                    return;
                }
                // Retry uses ExitOrRetryListener kind 2, which plays the holder again; cancel uses
                // kind 1, which finishes the activity.
                new AlertDialog.Builder(baseVideoPlayerActivity3).setCancelable(false)
                        .setTitle(baseVideoPlayerActivity3.getString(R.string.info))
                        .setMessage(baseVideoPlayerActivity3.getString(R.string.prompt_video_error))
                        .setPositiveButton(baseVideoPlayerActivity3.getString(R.string.retry), new ExitOrRetryListener(baseVideoPlayerActivity3, 2))
                        .setNegativeButton(baseVideoPlayerActivity3.getString(R.string.cancel), new ExitOrRetryListener(baseVideoPlayerActivity3, 1))
                        .create().show();
        }
    }
}
