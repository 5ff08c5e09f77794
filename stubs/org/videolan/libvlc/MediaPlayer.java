// Stand-in for LibVLC's player (org.videolan.libvlc.MediaPlayer), whose natives cannot load here:
// no decoding or drawing, only the state a player keeps. play, pause and stop change it, and the
// time runs on SystemClock.uptimeMillis while playing; at the media's length it ends. Events go to
// the listener through the main looper, after the call that caused them, as LibVLC posts them:
// Playing, Paused, Stopped (after stop() from playing or paused, and after EndReached),
// EndReached and EncounteredError (play() on unreadable media). A released player sends none.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

public class MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfMedia = this::reachEnd;
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private boolean released, started, playing;
    /** The time at the last play, pause or seek, in ms, and when playing resumed. */
    private long time, resumedAt;

    public MediaPlayer(LibVLC libVLC) {
    }

    public static class Event extends VLCEvent {
        public static final int Playing = 260, Paused = 261, Stopped = 262, EndReached = 265, EncounteredError = 266;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    /** Video scaling modes; none is used, the app passes null. */
    public enum ScaleType {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (released || media == null || playing) {
            return;
        }
        if (media.length < 0) {
            post(Event.EncounteredError);
            return;
        }
        if (time >= media.length) {
            time = 0;
        }
        started = playing = true;
        resumedAt = SystemClock.uptimeMillis();
        post(Event.Playing);
        handler.postDelayed(endOfMedia, media.length - time);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        time = currentTime();
        playing = false;
        handler.removeCallbacks(endOfMedia);
        post(Event.Paused);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = playing = false;
        time = 0;
        handler.removeCallbacks(endOfMedia);
        post(Event.Stopped);
    }

    public void release() {
        released = true;
        started = playing = false;
        handler.removeCallbacks(endOfMedia);
        listener = null;
    }

    /** In milliseconds; -1 when the media is unreadable or there is none. */
    public long getLength() {
        return media == null ? -1 : media.length;
    }

    /** The fraction of the length played, 0 to 1. */
    public float getPosition() {
        return media == null || media.length <= 0 ? 0 : (float) currentTime() / media.length;
    }

    public void setPosition(float position) {
        if (media == null || media.length <= 0) {
            return;
        }
        time = (long) (Math.max(0, Math.min(1, position)) * media.length);
        if (playing) {
            resumedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(endOfMedia);
            handler.postDelayed(endOfMedia, media.length - time);
        }
    }

    public void setScale(float scale) {
    }

    public void setVideoScale(ScaleType type) {
    }

    public void setVideoTrackEnabled(boolean enabled) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    private long currentTime() {
        return playing ? Math.min(media.length, time + SystemClock.uptimeMillis() - resumedAt) : time;
    }

    private void reachEnd() {
        time = media.length;
        started = playing = false;
        post(Event.EndReached);
        post(Event.Stopped);
    }

    private void post(int type) {
        Event event = new Event(type);
        handler.post(() -> {
            EventListener current = listener;
            if (!released && current != null) {
                current.onEvent(event);
            }
        });
    }

    private static final class Vout implements IVLCVout {
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews() {
            attached = true;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
