/*
 * Creates pages for a ViewPager2 on demand and publishes each new fragment through the activity.
 * Other handlers read those fields: the search and sort listeners use videoListFragment and skip
 * their work while it is null.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.ConverterFragment;
import app.ui.OutputFragment;
import app.ui.VideoListFragment;
import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * The three pages of the main screen, in tab order: 0 Converter, 1 Videos, 2 Output. Each new page
 * is also kept in the activity's field for it.
 */
public final class ViewPagerAdapter extends FragmentStateAdapter {
    public final MenuOptionsActivity activity;

    public ViewPagerAdapter(MenuOptionsActivity activity, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.activity = activity;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Each call makes a new fragment and overwrites the matching field, so after the pager
        // recreates a page the field holds the newest instance.
        switch (position) {
            case 0:
                activity.converterFragment = new ConverterFragment();
                return activity.converterFragment;
            case 1:
                activity.videoListFragment = new VideoListFragment();
                return activity.videoListFragment;
            // This branch serves position 2; getItemCount returns 3, so the pager never asks for a
            // higher position.
            default:
                activity.outputFragment = new OutputFragment();
                return activity.outputFragment;
        }
    }

    @Override
    public final int getItemCount() {
        return 3;
    }
}
