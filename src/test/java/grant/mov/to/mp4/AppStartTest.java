/*
 * Starts the launcher activity once and checks that the toolbar shows the app name. It then checks
 * that the tab strip holds Converter, Videos and Output in that order, that selecting each tab
 * moves the pager to the same index, and that all three fragments end up added.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start run: the launcher activity with its toolbar and its three tabs, each showing its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithToolbarAndThreeTabs() throws Exception {
        // The TestDevice is built only for what its constructor sets up; the instance itself is
        // not kept.
        new TestDevice();
        MenuOptionsActivity activity = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());

        TabLayout tabs = activity.tabLayout;
        String[] names = {"Converter", "Videos", "Output"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            // Idling after each selection lets the pager settle, so tab index i must match page i.
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            assertEquals(i, activity.viewPager.getCurrentItem());
        }
        // By now every tab has been visited, so each of the three fragments must exist and be
        // added.
        assertTrue(activity.converterFragment != null && activity.converterFragment.isAdded());
        assertTrue(activity.videoListFragment != null && activity.videoListFragment.isAdded());
        assertTrue(activity.outputFragment != null && activity.outputFragment.isAdded());
    }
}
