// Stand-in for LibVLC's library instance (org.videolan.libvlc.LibVLC), whose natives cannot load
// here. Nothing is decoded or rendered, so it holds nothing.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(Context context) {
    }

    public void release() {
    }
}
