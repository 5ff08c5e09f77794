// Stand-in for FFmpegKit (com.arthenica.ffmpegkit.FFmpegKit), whose Android natives cannot load
// here: each session runs Debian's /usr/bin/ffmpeg with the same arguments on its own background
// thread, with the log and statistics callbacks enabled in FFmpegKitConfig at the time of the call.
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(arguments, completeCallback,
                FFmpegKitConfig.logCallback, FFmpegKitConfig.statisticsCallback);
        FFmpegKitConfig.sessionStarted(session);
        Thread worker = new Thread(session::run, "ffmpeg-session-" + session.getSessionId());
        worker.setDaemon(true);
        worker.start();
        return session;
    }

    /** Cancels every running session. */
    public static void cancel() {
        for (FFmpegSession session : FFmpegKitConfig.runningSessions.values()) {
            session.cancel();
        }
    }

    public static void cancel(long sessionId) {
        FFmpegSession session = FFmpegKitConfig.runningSessions.get(sessionId);
        if (session != null) {
            session.cancel();
        }
    }
}
