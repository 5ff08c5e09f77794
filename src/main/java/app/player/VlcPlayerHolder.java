/*
 * Holds one LibVLC instance, its MediaPlayer, the target SurfaceView and the option list copied
 * onto each Media. setUpPlayer fills it in and attachVout connects the player's video output to
 * the surface. resumeIfPrepared plays only when there is media and nothing is playing, and release
 * tears the holder down.
 */
package app.player;

import android.app.Activity;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

public final class VlcPlayerHolder {
    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public Activity activity;
    public boolean surfaceReady;
    public IVLCVout vout;
    public int windowWidth = 0;
    public int windowHeight = 0;
    public final ArrayList options = new ArrayList();

    /**
     * Requires mediaPlayer to be set. It uses the surface's measured size once surfaceReady is
     * true, and otherwise the display size stored by setUpPlayer. The window size is passed only
     * when both sides are nonzero, and the activity is finished when there is no surface view.
     */
    public final void attachVout() {
        this.vout = this.mediaPlayer.getVLCVout();
        SurfaceView surfaceView = this.surfaceView;

        if (surfaceView != null) {
            this.vout.setVideoView(surfaceView);

            if (this.surfaceReady) {
                this.windowWidth = this.surfaceView.getWidth();
                this.windowHeight = this.surfaceView.getHeight();
            }

            int width = this.windowWidth;
            if (width != 0) {
                int height = this.windowHeight;

                if (height != 0) {
                    this.vout.setWindowSize(width, height);
                }
            }

            this.vout.attachViews();
        } else {
            this.activity.finish();
        }
    }

    /**
     * Stops and detaches the player before releasing it and then the library. It does nothing once
     * libVlc is null, so a second call has no effect.
     */
    public final void release() {
        LibVLC libVLC = this.libVlc;
        if (libVLC == null) {
            return;
        }

        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.getVLCVout().detachViews();

            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        libVLC.release();
        this.libVlc = null;

        this.windowWidth = 0;
        this.windowHeight = 0;
    }

    public final void resumeIfPrepared() {
        MediaPlayer mediaPlayer = this.mediaPlayer;

        if (mediaPlayer != null && mediaPlayer.hasMedia() && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.play();
        }
    }
}
