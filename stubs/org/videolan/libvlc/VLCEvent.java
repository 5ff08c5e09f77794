// Stand-in for LibVLC's event base (org.videolan.libvlc.VLCEvent): the event's type number.
package org.videolan.libvlc;

public class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
