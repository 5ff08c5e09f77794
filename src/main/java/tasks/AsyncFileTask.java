/*
 * Queries the device's external video store on a background thread and keeps only MP4 and
 * QuickTime rows as FileEntry objects. It then sorts them with its own compare, which reads the
 * field and order from sortSettings. onPreExecute reports the start to the callback, and
 * onPostExecute hands over the sorted list. Both run on the main thread, around the background
 * scan.
 */
package tasks;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.callbacks.ActionDispatcher;
import grant.mov.to.mp4.MenuOptionsActivity;
import model.FileEntry;
import sorting.SortBy;
import sorting.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the MOV and MP4 videos of the device's video store off the main thread and sorts them by
 * the sort settings' field (first, a SortBy) and order (second, a SortOrder).
 */
public final class AsyncFileTask extends AsyncTask implements Comparator {

    public final MenuOptionsActivity activity;
    public final ActionDispatcher sortSettings;
    public final ProgressCallback callback;
    public final ArrayList files = new ArrayList();

    public AsyncFileTask(MenuOptionsActivity activity, ActionDispatcher sortSettings, ProgressCallback callback) {

        this.activity = activity;
        this.sortSettings = sortSettings;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE
        };
        // The query has no selection and no sort order, so every video row is read and filtered
        // below, and the ordering comes only from compare.
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 5 is MIME_TYPE, because cursor columns follow the projection order above
                // (0 _ID, 1 name, 2 size, 3 date, 4 duration).
                String mimeType = cursor.getString(5);
                // Only MOV and MP4 are listed. DATE_MODIFIED is in seconds, the entry keeps
                // milliseconds.
                if ("video/mp4".equals(mimeType) || "video/quicktime".equals(mimeType)) {
                    // The stored path is the content URI built from the row's _ID, not a file
                    // system path.
                    String path = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
                    this.files.add(new FileEntry(path, cursor.getString(1), cursor.getLong(2), cursor.getLong(3) * 1000L, cursor.getLong(4)));
                }
            }
            cursor.close();
        }

        // Runs on the background thread, so the whole list is ordered before onPostExecute
        // delivers it.
        Collections.sort(this.files, this);
        return null;
    }

    @Override
    public final int compare(Object a, Object b) {
        FileEntry first = (FileEntry) a;
        FileEntry second = (FileEntry) b;
        int result;

        // NAME compares case-insensitively. SIZE compares bytes, and every other value, DATE
        // included, falls through to the millisecond date.
        if (this.sortSettings.first == SortBy.NAME) {
            result = first.name.compareToIgnoreCase(second.name);
        } else if (this.sortSettings.first == SortBy.SIZE) {
            result = Long.compare(first.size, second.size);
        } else {
            result = Long.compare(first.date, second.date);
        }

        // DESCENDING negates the result. For example, sizes 10 and 20 compare as -1 ascending but
        // 1 descending, so 20 comes first.
        if (this.sortSettings.second == SortOrder.DESCENDING) {
            return -result;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Delivers the same list that doInBackground filled, which is empty when the cursor was
        // null or no row matched.
        this.callback.onLoadFinished(this.files);
    }

    @Override
    public final void onPreExecute() {
        this.callback.onLoadStarted();
    }
}
