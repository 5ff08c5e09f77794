// Stand-in for FFmpegKit's log entry (com.arthenica.ffmpegkit.Log): one piece of ffmpeg's log
// output as ffmpeg printed it.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
