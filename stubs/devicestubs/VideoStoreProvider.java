// Test-only stand-in for Android's media store (MediaStore's video table, authority "media"),
// which Robolectric lacks: the videos are the files of one folder (setFolder), their durations
// read by Debian's ffprobe. It answers queries on MediaStore.Video.Media.EXTERNAL_CONTENT_URI and
// on one video's URI (that URI with the video's _id appended), with any projection, selection and
// sort order of its columns, and opens a video by its URI. Tests and the start run register it
// (Robolectric.setupContentProvider); it is never in the app's manifest.
package devicestubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.FFprobeKit;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves queries from a throwaway in-memory SQLite table that is rebuilt on every call from the
 * video files in the folder set by setFolder, then copies the matching rows into a MatrixCursor.
 * The caller's projection, selection and sort order run on that table. A URI for a single video
 * adds an _id condition. Ids come from a static path map, so a file keeps its id across queries
 * and provider instances. Durations are cached by path, size and modification time, so ffprobe
 * runs again only when the file changes.
 */
public class VideoStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, "
            + "mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER, "
            + "bucket_display_name TEXT, relative_path TEXT, document_id TEXT";
    private static volatile File folder;
    /** A video keeps its _id while its file exists under the same path. */
    private static final Map<String, Long> ids = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);
    /** Durations in ms, by path, size and modification time. */
    private static final Map<String, Long> durations = new ConcurrentHashMap<>();

    public static void setFolder(File videoFolder) {
        folder = videoFolder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = itemId(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {id});
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            for (File file : videos()) {
                ContentValues row = new ContentValues();
                row.put("_id", idOf(file));
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
                row.put("mime_type", mimeType(file));
                row.put("_size", file.length());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                row.put("duration", duration(file));
                row.put("bucket_display_name", file.getParentFile().getName());
                row.put("relative_path", file.getParentFile().getName() + "/");
                db.insert("video", null, row);
            }
            try (Cursor rows = db.query("video", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor result = new MatrixCursor(rows.getColumnNames());
                while (rows.moveToNext()) {
                    Object[] values = new Object[rows.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        int type = rows.getType(i);
                        values[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                                : type == Cursor.FIELD_TYPE_FLOAT ? (Object) rows.getDouble(i)
                                : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                    }
                    result.addRow(values);
                }
                return result;
            }
        } finally {
            db.close();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String id = itemId(uri);
        for (File file : videos()) {
            if (String.valueOf(idOf(file)).equals(id)) {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        String id = itemId(uri);
        if (id == null) {
            return "vnd.android.cursor.dir/video";
        }
        for (File file : videos()) {
            if (String.valueOf(idOf(file)).equals(id)) {
                return mimeType(file);
            }
        }
        return null;
    }

    /**
     * Writes are ignored in this stub: insert returns null, and delete and update return 0.
     * Android's media store adds, removes and changes rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The _id of content://media/<volume>/video/media/<id>, or null for the whole table. */
    private static String itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 ? segments.get(3) : null;
    }

    private static List<File> videos() {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return Arrays.asList();
        }
        Arrays.sort(files);
        return Arrays.stream(files).filter(f -> f.isFile() && mimeType(f).startsWith("video/")).toList();
    }

    private static long idOf(File file) {
        return ids.computeIfAbsent(file.getAbsolutePath(), path -> nextId.getAndIncrement());
    }

    static String mimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    private static long duration(File file) {
        return durations.computeIfAbsent(file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified(), key -> {
            MediaInformation information = FFprobeKit.getMediaInformation(file.getAbsolutePath()).getMediaInformation();
            return information != null && information.getDuration() != null
                    ? (long) (Double.parseDouble(information.getDuration()) * 1000) : 0L;
        });
    }
}
