package listeners;

import android.os.AsyncTask;

import androidx.appcompat.widget.SearchView;

import app.ui.FilterVideosTask;
import app.ui.VideoListFragment;
import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * Filters the video list by name as the query is typed. The query is kept in the activity so a
 * rebuilt menu can restore the search.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MenuOptionsActivity activity;

    public SearchQueryListener(MenuOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        final VideoListFragment fragment = activity.videoListFragment;
        if (fragment != null) {
            fragment.query = newText;
            new FilterVideosTask(fragment, fragment.videos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        return true;
    }

    /**
     * The list is already filtered as typed; returning false lets the search view hide the
     * keyboard.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
