// Stand-in for FFmpegKit's progress record (com.arthenica.ffmpegkit.Statistics): what one ffmpeg
// progress line says, the output size in bytes and the time reached in milliseconds.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long size;
    private final long time;

    public Statistics(long size, long time) {
        this.size = size;
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
