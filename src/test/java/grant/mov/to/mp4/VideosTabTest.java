/*
 * Opens the main activity on its Videos tab over a temporary video store holding three ffmpeg
 * clips with set modification times, and checks listing, sorting, search, rescans, scrolling, the
 * selection toolbar and the storage permission prompt. Every test but the last grants
 * READ_MEDIA_VIDEO first; the last starts without it and follows the grant through Dexter's
 * activity. Rows are read back from the RecyclerView through row(), rowNamed() and names(), and
 * waitFor() polls in real time while running the main looper, because the list fills only after a
 * scan. Selection state is read from AppSettings, which setUp() empties.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VideoItemHolder;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import state.AppSettings;

/**
 * Job 3 and 4: the Videos tab lists the device's videos from the video store, sorts, searches,
 * rescans and scrolls them, and its check boxes, Select All and Back drive the selection toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {

    /**
     * The tests grant and expect the permission by this exact name.
     */
    private static final String READ_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    private Application app;
    private TestDevice device;
    /**
     * Clips made 2, 3 and 1 seconds long and dated so that each sort key orders them differently.
     */
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new TestDevice();
        // The selection lives in the object AppSettings.getInstance() returns and is emptied so
        // each test starts with nothing selected.
        AppSettings.getInstance().selectedUris.clear();
        // by name a b c, by size c a b, by date b c a: every order differs
        a = video("a_clip.mov", 2, 1_300_000_000_000L);
        b = video("b_clip.mp4", 3, 1_100_000_000_000L);
        c = video("c_clip.mp4", 1, 1_200_000_000_000L);
    }

    @Test
    public void listsTheVideosWithSizesAndDurationsInEachSortOrder() throws Exception {
        shadowOf(app).grantPermissions(READ_VIDEO);
        MenuOptionsActivity main = videosTab();
        // waitForRows expects three adapter items beyond the videos, so here it waits for six.
        waitForRows(main, 3);
        // newest first until a sort is chosen
        assertEquals("acb", names(main));
        assertEquals("3", toolbar(main).getSubtitle().toString());
        // Expected durations in minutes and seconds, in the a, b, c order of the files array.
        String[] durations = {"00:02", "00:03", "00:01"};
        File[] files = {a, b, c};
        for (int i = 0; i < 3; i++) {
            VideoItemHolder row = rowNamed(main, files[i].getName());
            // Sizes are whole kibibytes by integer division, so a 150,000-byte file shows 146KB.
            assertEquals(files[i].length() / 1024 + "KB", row.sizeView.getText().toString());
            assertEquals(durations[i], row.durationView.getText().toString());
        }

        String[][] orders = {
                {"name", "ascend", "abc"}, {"name", "descend", "cba"}, {"size", "ascend", "cab"},
                {"size", "descend", "bac"}, {"date", "ascend", "bca"}, {"date", "descend", "acb"}};
        for (String[] order : orders) {
            AlertDialog dialog = sortDialog(main);
            // Each round picks a key, then a direction, then OK; the list must reach the expected
            // first letters and the dialog must close. The last round, date descending, leaves the
            // newest-first order the later checks expect.
            click(dialog.findViewById(id(order[0])));
            click(dialog.findViewById(id(order[1])));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> order[2].equals(names(main)));
            assertFalse(dialog.isShowing());
        }

        // Cancel keeps the list as it is
        AlertDialog dialog = sortDialog(main);
        click(dialog.findViewById(R.id.name));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("acb", names(main));
        // nor does the next scan, when the tab opens again
        RecyclerView.Adapter<?> shown = main.videoListFragment.recyclerView.getAdapter();
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        main.tabLayout.getTabAt(1).select();
        waitFor(() -> main.videoListFragment.recyclerView.getAdapter() != shown);
        assertEquals("acb", names(main));
        assertTrue(((RadioButton) sortDialog(main).findViewById(R.id.date)).isChecked());
    }

    @Test
    public void searchNarrowsTheListAndClosingItRestoresIt() throws Exception {
        shadowOf(app).grantPermissions(READ_VIDEO);
        MenuOptionsActivity main = videosTab();
        waitForRows(main, 3);
        // The search is the toolbar item's action view; its search button expands it, which blanks
        // the title and hides Refresh.
        SearchView search = (SearchView) menu(main).findItem(R.id.action_search).getActionView();
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", toolbar(main).getTitle().toString());
        assertFalse(menu(main).findItem(R.id.action_refresh).isVisible());

        // Matching ignores case, so B_CL finds only b_clip.mp4; clip.mp then finds b and c but not
        // a_clip.mov, still newest first, so c comes before b.
        search.setQuery("B_CL", false);
        waitFor(() -> "b".equals(names(main)));
        search.setQuery("clip.mp", false);
        waitFor(() -> "cb".equals(names(main)));

        // the close button first clears the query, then closes the search
        View close = search.findViewById(androidx.appcompat.R.id.search_close_btn);
        close.performClick();
        waitFor(() -> names(main).length() == 3);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(search.isIconified());
        assertEquals(main.getString(R.string.app_name), toolbar(main).getTitle().toString());
        assertEquals("3", toolbar(main).getSubtitle().toString());
        assertTrue(menu(main).findItem(R.id.action_refresh).isVisible());
    }

    @Test
    public void refreshRescansAndScrollReachesBothEnds() throws Exception {
        shadowOf(app).grantPermissions(READ_VIDEO);
        MenuOptionsActivity main = videosTab();
        waitForRows(main, 3);
        // Twelve copies of c dated near 500,000,000,000 ms, older than the three clips, plus a
        // clip dated now give 3 + 12 + 1 = 16 videos with new.mp4 newest.
        for (int i = 0; i < 12; i++) {
            File copy = new File(device.videos, "copy" + i + ".mp4");
            // Files.copy fails on an existing target; the video folder is new for each test.
            Files.copy(c.toPath(), copy.toPath());
            copy.setLastModified(500_000_000_000L + i * 1000L);
        }
        video("new.mp4", 1, System.currentTimeMillis());
        clickMenu(main, R.id.action_refresh);
        waitForRows(main, 16);
        // Refresh sorts by date, newest first
        assertEquals("new.mp4", row(main, 0).nameView.getText().toString());
        assertEquals("16", toolbar(main).getSubtitle().toString());

        RecyclerView list = main.videoListFragment.recyclerView;
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Not every row fits on screen, so the scroll items have somewhere to go.
        assertTrue(layout.findLastVisibleItemPosition() < 15);
        clickMenu(main, R.id.action_scroll_down);
        // Scroll Down must show the adapter's last item, position 18 here since the three extra
        // items count; Scroll Up must return to position 0.
        assertEquals(list.getAdapter().getItemCount() - 1, layout.findLastVisibleItemPosition());
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        clickMenu(main, R.id.action_scroll_up);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void selectionAndSelectAllDriveTheToolbarAndBackClearsThem() throws Exception {
        shadowOf(app).grantPermissions(READ_VIDEO);
        MenuOptionsActivity main = videosTab();
        waitForRows(main, 3);
        // The convert button stays gone until something is selected.
        assertEquals(View.GONE, main.findViewById(R.id.convert).getVisibility());

        // TestDevice.tap sends down and up touch events instead of calling performClick, so the
        // box goes through its touch handling.
        TestDevice.tap(rowNamed(main, "b_clip.mp4").selectBox);
        assertSelectionToolbar(main, 1);
        TestDevice.tap(rowNamed(main, "a_clip.mov").selectBox);
        assertSelectionToolbar(main, 2);
        // Two of three selected leaves Select All unchecked; assertSelectionToolbar expects it
        // checked exactly when all three are.
        assertFalse(main.selectAllBox.isChecked());

        // Select All on a partial selection selects all three; tapping it again unchecks every row
        // and restores the normal toolbar.
        TestDevice.tap(main.selectAllBox);
        assertSelectionToolbar(main, 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(row(main, i).selectBox.isChecked());
        }
        TestDevice.tap(main.selectAllBox);
        assertNormalToolbar(main);
        for (int i = 0; i < 3; i++) {
            assertFalse(row(main, i).selectBox.isChecked());
        }

        TestDevice.tap(rowNamed(main, "c_clip.mp4").selectBox);
        assertSelectionToolbar(main, 1);
        // Back with a selection only clears it: the activity stays open and the row's box is
        // unchecked.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        assertNormalToolbar(main);
        assertTrue(AppSettings.getInstance().selectedUris.isEmpty());
        assertFalse(rowNamed(main, "c_clip.mp4").selectBox.isChecked());
    }

    @Test
    public void storagePromptAsksThroughDexterAndScansOnTheGrant() throws Exception {
        // Without READ_MEDIA_VIDEO granted, opening the tab leaves the storage prompt as the
        // latest dialog.
        MenuOptionsActivity main = videosTab();
        // Cancel: no scan
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, main.videoListFragment.recyclerView.getAdapter());

        // Refresh asks again; Grant goes through Dexter's screen to the system's request
        clickMenu(main, R.id.action_refresh);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dexter = null;
        // Every started intent is drained and the last one naming DexterActivity is kept, so other
        // starts in the queue do not matter.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                dexter = next;
            }
        }
        assertTrue("Dexter's screen started", dexter != null);
        // Dexter's activity is built from that intent; its last permission request must name
        // READ_MEDIA_VIDEO first.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(READ_VIDEO, request.requestedPermissions[0]);

        // The shadow grant comes before the result so that permission checks made while handling
        // it see the permission held; the grant must then lead to a scan of the three clips and
        // Dexter's activity finishing.
        shadowOf(app).grantPermissions(READ_VIDEO);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitForRows(main, 3);
        assertTrue(asking.isFinishing());
    }

    private void assertSelectionToolbar(MenuOptionsActivity main, int count) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = toolbar(main);
        // Selection mode sets the toolbar background to #d62d20 and the title to the count, two
        // spaces and the selected prompt.
        assertEquals(Color.parseColor("#d62d20"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(count + "  " + main.getString(R.string.prompt_selected), toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.convert).getVisibility());
        assertTrue(menu(main).findItem(R.id.prompt_select_all).isVisible());
        assertFalse(menu(main).findItem(R.id.action_refresh).isVisible());
        assertEquals(count, AppSettings.getInstance().selectedUris.size());
        assertEquals(count == 3, main.selectAllBox.isChecked());
    }

    private void assertNormalToolbar(MenuOptionsActivity main) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = toolbar(main);
        // The subtitle 3 holds because the only caller lists the three clips from setUp.
        assertEquals(main.getColor(R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals("3", toolbar.getSubtitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.convert).getVisibility());
        assertFalse(menu(main).findItem(R.id.prompt_select_all).isVisible());
        assertTrue(menu(main).findItem(R.id.action_refresh).isVisible());
        assertTrue(AppSettings.getInstance().selectedUris.isEmpty());
    }

    private File video(String name, int seconds, long modified) throws Exception {
        // makeVideo throws if ffmpeg fails; the modification time set afterwards is what the date
        // order and newest-first listing follow.
        File file = TestDevice.makeVideo(device.videos, name, seconds);
        file.setLastModified(modified);
        return file;
    }

    private MenuOptionsActivity videosTab() {
        MenuOptionsActivity main = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        // Tab index 1 is the Videos tab; idling lets the switch and any prompt it raises be
        // handled before returning.
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private AlertDialog sortDialog(MenuOptionsActivity main) {
        clickMenu(main, R.id.action_sort_files);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int id(String name) {
        // Maps the order words to radio button IDs; any word other than name, size, date or ascend
        // yields R.id.descend.
        return name.equals("name") ? R.id.name : name.equals("size") ? R.id.size : name.equals("date") ? R.id.date
                : name.equals("ascend") ? R.id.ascend : R.id.descend;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Toolbar toolbar(MenuOptionsActivity main) {
        return main.findViewById(R.id.toolbar);
    }

    private static Menu menu(MenuOptionsActivity main) {
        return toolbar(main).getMenu();
    }

    private static void clickMenu(MenuOptionsActivity main, int id) {
        // Idles first so visibility reflects the latest state; a hidden item fails the test
        // instead of being triggered.
        ShadowLooper.idleMainLooper();
        assertTrue(menu(main).findItem(id).isVisible());
        menu(main).performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives each condition up to 20 seconds.
        TestDevice.waitFor(condition, 20);
    }

    private static void waitForRows(MenuOptionsActivity main, int count) throws Exception {
        // The fragment and its adapter may not exist yet, so both are checked before the item
        // count is compared with count + 3.
        waitFor(() -> main.videoListFragment != null && main.videoListFragment.recyclerView.getAdapter() != null
                && main.videoListFragment.recyclerView.getAdapter().getItemCount() == count + 3);
    }

    /** The listed names' first letters, top to bottom. */
    private static String names(MenuOptionsActivity main) {
        RecyclerView list = main.videoListFragment.recyclerView;
        String names = "";
        // Only the first itemCount - 3 positions are read as video rows; rows a_clip, c_clip,
        // b_clip give acb.
        for (int i = 0; i < list.getAdapter().getItemCount() - 3; i++) {
            names += row(main, i).nameView.getText().toString().charAt(0);
        }
        return names;
    }

    private static VideoItemHolder row(MenuOptionsActivity main, int position) {
        RecyclerView list = main.videoListFragment.recyclerView;
        // Scrolling to the position and idling binds its holder; an off-screen position would
        // otherwise have none and return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (VideoItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static VideoItemHolder rowNamed(MenuOptionsActivity main, String name) {
        for (int i = 0; i < main.videoListFragment.recyclerView.getAdapter().getItemCount() - 3; i++) {
            // Each row is scrolled into view and read; a match is fetched again with row() so the
            // holder returned is bound at that position, and no match throws an AssertionError.
            if (row(main, i).nameView.getText().toString().equals(name)) {
                return row(main, i);
            }
        }
        throw new AssertionError("not listed: " + name);
    }
}
