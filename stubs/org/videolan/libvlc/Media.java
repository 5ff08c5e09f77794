// Stand-in for LibVLC's media (org.videolan.libvlc.Media): no decoding, only the length, which
// Debian's ffprobe reads from a temporary copy of the descriptor's content (-1 when it cannot,
// which makes MediaPlayer.play report EncounteredError). The descriptor is read without moving its
// offset and is not closed.
package org.videolan.libvlc;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class Media {
    /** In milliseconds; -1 when the content is no readable media. */
    final long length;

    public Media(LibVLC libVLC, FileDescriptor fd) {
        long ms = -1;
        File copy = null;
        try {
            copy = File.createTempFile("vlc", null);
            FileChannel in = new FileInputStream(fd).getChannel();
            try (FileChannel out = new FileOutputStream(copy).getChannel()) {
                for (long position = 0, size = in.size(); position < size; ) {
                    position += in.transferTo(position, size - position, out);
                }
            }
            MediaInformation information = FFprobeKit.getMediaInformation(copy.getPath()).getMediaInformation();
            if (information != null && information.getDuration() != null) {
                ms = (long) (Double.parseDouble(information.getDuration()) * 1000);
            }
        } catch (Exception e) {
            // not readable
        } finally {
            if (copy != null) {
                copy.delete();
            }
        }
        length = ms;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
    }
}
