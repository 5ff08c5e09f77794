// Stand-in for FFmpegKit's global settings (com.arthenica.ffmpegkit.FFmpegKitConfig): the global
// log and statistics callbacks, the last started and the last completed FFmpeg session, and SAF
// parameters. ffmpeg here cannot read a content:// URI, so a SAF read parameter is the content
// copied to a temporary file, and a SAF write parameter a temporary file that is copied to the
// content URI when the session using it ends (before its complete callback). Each temporary file
// keeps the extension of the document's display name, since ffmpeg picks the container from the
// output's extension, and is deleted once the FFmpeg or FFprobe session using it ends.
package com.arthenica.ffmpegkit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKitConfig {
    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;
    static final Map<Long, FFmpegSession> runningSessions = new ConcurrentHashMap<>();
    private static volatile FFmpegSession lastSession, lastCompletedSession;
    private static final Set<String> safReads = ConcurrentHashMap.newKeySet();
    private static final Map<String, Object[]> safWrites = new ConcurrentHashMap<>();

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static FFmpegSession getLastSession() {
        return lastSession;
    }

    public static FFmpegSession getLastCompletedSession() {
        return lastCompletedSession;
    }

    /** The path of a temporary copy of the content, or null when it cannot be read. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        File file = null;
        try {
            file = tempFile(context, uri);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            safReads.add(file.getPath());
            return file.getPath();
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    /** The path of a temporary file (not yet created) that ffmpeg writes and that later goes to uri. */
    public static String getSafParameterForWrite(Context context, Uri uri) {
        try {
            File file = tempFile(context, uri);
            file.delete();
            safWrites.put(file.getPath(), new Object[] {context.getContentResolver(), uri});
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    static void sessionStarted(FFmpegSession session) {
        runningSessions.put(session.getSessionId(), session);
        lastSession = session;
    }

    static void sessionEnded(FFmpegSession session) {
        for (String argument : session.arguments) {
            releaseSafParameter(argument);
        }
        runningSessions.remove(session.getSessionId());
        lastCompletedSession = session;
    }

    /** Copies a written temporary file to its content URI, then deletes any temporary file at path. */
    static void releaseSafParameter(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        Object[] write = safWrites.remove(path);
        if (write != null && file.exists()) {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = ((ContentResolver) write[0]).openOutputStream((Uri) write[1], "wt")) {
                copy(in, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (write != null || safReads.remove(path)) {
            file.delete();
        }
    }

    private static File tempFile(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // the name from the URI stays
        }
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return File.createTempFile("saf", dot < 0 ? null : name.substring(dot), context.getCacheDir());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[65536];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
