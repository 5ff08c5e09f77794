// Stand-in for LibVLC's video output (org.videolan.libvlc.IVLCVout): only whether views are
// attached, since nothing is drawn.
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
