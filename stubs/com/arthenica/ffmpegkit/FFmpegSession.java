// Stand-in for FFmpegKit's session (com.arthenica.ffmpegkit.FFmpegSession): one run of Debian's
// ffmpeg with the given arguments. ffmpeg's stderr goes to the log callback in the pieces ffmpeg
// prints (lines end in '\n', progress lines in '\r'; the input's "  Duration: " line is cut into
// "  Duration: ", its time value and the rest, as ffmpeg prints them one after the other), and
// each progress line (frame=/size=... time=...) also to the statistics callback. All callbacks
// run on the session's worker thread.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegSession {
    private static final AtomicLong nextSessionId = new AtomicLong(1);
    private static final String DURATION = "Duration: ";
    private static final Pattern SIZE = Pattern.compile("size=\\s*(\\d+)\\s*(kB|KiB)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private final long sessionId = nextSessionId.getAndIncrement();
    final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private Process process;
    private boolean cancelled;
    private long size, time;
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                  LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        // The log and statistics callbacks are fixed when the session is made, so a callback
        // enabled or replaced in FFmpegKitConfig after the call never reaches this session,
        // whereas FFmpegKit reads its global callbacks as each message arrives.
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null while ffmpeg runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Stops ffmpeg (SIGTERM, so it closes its output) or keeps it from starting; the code becomes 255. */
    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    void run() {
        int code;
        Process started = null;
        try {
            synchronized (this) {
                if (cancelled) {
                    throw new InterruptedException("cancelled before start");
                }
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(Arrays.asList(arguments));
                process = started = new ProcessBuilder(command)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
            }
            BufferedReader stderr = new BufferedReader(new InputStreamReader(started.getErrorStream(), StandardCharsets.UTF_8));
            StringBuilder piece = new StringBuilder();
            for (int c; (c = stderr.read()) != -1; ) {
                piece.append((char) c);
                if (c == '\n' || c == '\r') {
                    deliver(piece.toString());
                    piece.setLength(0);
                }
            }
            if (piece.length() > 0) {
                deliver(piece.toString());
            }
            code = started.waitFor();
        } catch (Exception e) {
            code = 1;
        } finally {
            if (started != null && started.isAlive()) {
                started.destroyForcibly();
            }
        }
        synchronized (this) {
            if (cancelled) {
                code = ReturnCode.CANCEL;
            }
        }
        returnCode = new ReturnCode(code);
        FFmpegKitConfig.sessionEnded(this);
        if (completeCallback != null) {
            try {
                completeCallback.apply(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deliver(String text) {
        int start = text.indexOf(DURATION);
        int comma = start < 0 ? -1 : text.indexOf(',', start);
        if (comma > 0) {
            log(text.substring(0, start + DURATION.length()));
            log(text.substring(start + DURATION.length(), comma));
            log(text.substring(comma));
        } else {
            log(text);
        }
        String line = text.trim();
        if ((line.startsWith("frame=") || line.startsWith("size=")) && line.contains("time=")) {
            Matcher m = SIZE.matcher(line);
            if (m.find()) {
                // The size comes from the rounded kB figure ffmpeg prints, so it is always a
                // multiple of 1024 (size=512kB gives 524288), and a line without a size keeps the
                // last value; FFmpegKit reports the byte count itself.
                size = Long.parseLong(m.group(1)) * 1024;
            }
            m = TIME.matcher(line);
            if (m.find()) {
                long ms = ((Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4))) * 1000
                        + Long.parseLong((m.group(5) + "00").substring(0, 3));
                time = m.group(1).isEmpty() ? ms : -ms;
            }
            if (statisticsCallback != null) {
                try {
                    statisticsCallback.apply(new Statistics(size, time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void log(String message) {
        if (logCallback != null) {
            try {
                logCallback.apply(new Log(message));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
