/*
 * A tap on a tab moves the pager. The page callback then selects the same tab again, which does
 * nothing, so the two listeners do not keep calling each other.
 */
package listeners;

import com.google.android.material.tabs.TabLayout;

import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * A tapped tab shows its page; the tab's position is the page index.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MenuOptionsActivity activity;

    public TabSelectedListener(MenuOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselect and reselect need no action, since the page already matches the tab.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
