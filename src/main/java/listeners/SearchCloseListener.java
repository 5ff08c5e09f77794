package listeners;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * Closing the search clears the query, shows the whole list again and restores the toolbar and
 * the menu items the search hid.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MenuOptionsActivity activity;
    public final MenuItem item;
    public final Menu menu;

    public SearchCloseListener(MenuOptionsActivity activity, MenuItem item, Menu menu) {
        this.activity = activity;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public final boolean onClose() {
        activity.searchQuery = "";
        if (activity.videoListFragment != null) {
            activity.videoListFragment.query = "";
            activity.videoListFragment.showVideos(activity.videoListFragment.videos);
        }
        // This rebuilds the menu, whose search item then starts collapsed.
        activity.refreshSelectionUi();
        return false;
    }
}
