/*
 * Filters the fragment's video entries by name on a worker thread and shows the matches.
 * onPreExecute shows the loading bar, doInBackground fills filtered, and onPostExecute hides the
 * bar and passes filtered to showVideos.
 */
package app.ui;

import android.os.AsyncTask;

import model.FileEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FilterVideosTask extends AsyncTask {

    public final VideoListFragment fragment;
    public final List videos;
    public final ArrayList filtered = new ArrayList();

    public FilterVideosTask(VideoListFragment fragment, List videos) {

        this.fragment = fragment;
        this.videos = videos;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        this.filtered.clear();

        for (Object entry : this.videos) {
            FileEntry file = (FileEntry)entry;
            // The match is a case-insensitive substring test, lowercasing both sides with the
            // default locale, so the query "mov" matches "Clip.MOV". Null entries and null names
            // are skipped.
            if (file != null && file.name != null && file.name.toLowerCase(Locale.getDefault()).contains(this.fragment.query.toLowerCase(Locale.getDefault()))) {
                this.filtered.add(file);
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        VideoListFragment.hideLoading(this.fragment);
        this.fragment.showVideos(this.filtered);
    }

    @Override
    public final void onPreExecute() {
        VideoListFragment.showLoading(this.fragment);
    }
}
