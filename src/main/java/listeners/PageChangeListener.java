package listeners;

import androidx.viewpager2.widget.ViewPager2;

import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * A new page, by swipe or by tab, selects its tab and sets menuMode to the page index, so the
 * toolbar and the menu follow the page.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MenuOptionsActivity activity;

    public PageChangeListener(MenuOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        // Selecting the tab that is already selected does nothing, so this does not loop back.
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position));
        activity.menuMode = position;

        // The Videos page shows its count or its selection; the others the default toolbar.
        if (position == 1) {
            activity.refreshSelectionUi();
        } else {
            MenuOptionsActivity.updateActionBar(activity);
        }
        activity.invalidateOptionsMenu();
    }
}
