/*
 * Drives file picking: the Converter tab's Select video button, the file source dialog, a scripted
 * ACTION_OPEN_DOCUMENT result, and the SelectedFilesActivity built from the intent the main screen
 * then starts. The singletons OutputFileStore, IntentStore and AppSettings carry state between
 * screens, so setUp resets them and tearDown empties the file list. The main field keeps the
 * ActivityController, so openPicked reuses an already started main screen and the convert test can
 * pause and resume it. Document URIs are built over files in TestDevice storage: a.mov, b.mov,
 * c.mp4, and a notes.txt that every test expects to be left out.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SelectedItemHolder;
import grant.mov.to.mp4.core.RequestService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import state.AppSettings;
import state.OutputFileStore;
import store.IntentStore;

/**
 * Picking videos on the Converter tab through the system picker, the selected-files screen (list,
 * remove, add, play, convert, Back/Up) and videos opened or shared from other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PickFilesTest {

    /**
     * Authority of the external-storage documents provider; "primary:" document ids name files in
     * the device's storage.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    private ActivityController<MenuOptionsActivity> main;

    @Before
    public void setUp() throws Exception {
        File storage = new TestDevice().storage;
        TestDevice.makeVideo(storage, "a.mov", 1);
        TestDevice.makeVideo(storage, "b.mov", 1);
        TestDevice.makeVideo(storage, "c.mp4", 1);
        // A non-video file, used to check that picking filters by format.
        Files.write(new File(storage, "notes.txt").toPath(), "text".getBytes());
        // The Output folder exists so the folder-picker answer in the convert test points at a
        // real directory.
        new File(storage, "Output").mkdir();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS");
        // Static singletons keep their state between tests, so each test starts with no files, no
        // pending intent and no selection.
        OutputFileStore.getInstance().files.clear();
        OutputFileStore.getInstance().advanceOutput = false;
        IntentStore.getInstance().intent = null;
        AppSettings.getInstance().selectedUris.clear();
    }

    @After
    public void tearDown() {
        // The stores outlive the screens; leave none of this class's files to the next class.
        OutputFileStore.getInstance().files.clear();
    }

    @Test
    public void pickingTwoMovFilesAndATextFileListsTheMovFiles() throws Exception {
        SelectedFilesActivity screen = openPicked("a.mov", "notes.txt", "b.mov");
        // notes.txt is dropped, and the picked order a.mov, b.mov is kept.
        assertEquals(Arrays.asList("a.mov", "b.mov"), names(screen));
        // The count view shows how many files are listed.
        assertEquals("2", ((TextView) screen.findViewById(R.id.count)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.convert).getVisibility());
    }

    @Test
    public void pickingOnlyATextFileShowsTheWrongFormatAlert() throws Exception {
        MenuOptionsActivity activity = startMain(null);
        // Without the grant the storage prompt comes first, and its Cancel opens no picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_VIDEO");
        click(activity.converterFragment.rootView.findViewById(R.id.select_video));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel requested no picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        click(activity.converterFragment.rootView.findViewById(R.id.select_video));
        pick(activity, "notes.txt");
        // No selected-files screen starts; an alert appears instead, ending with the supported
        // formats.
        assertNull(started(activity, SelectedFilesActivity.class));
        String message = message(ShadowDialog.getLatestDialog());
        assertTrue(message, message.contains(activity.getString(R.string.prompt_wrong_file)));
        assertTrue(message, message.endsWith("MOV, MP4"));
    }

    @Test
    public void selectedFilesScreenRemovesAddsAndPlays() throws Exception {
        SelectedFilesActivity screen = openPicked("a.mov", "b.mov");

        // Remove asks first; the negative button keeps both files.
        click(holder(screen, 0).removeButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("a.mov", "b.mov"), names(screen));
        click(holder(screen, 0).removeButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("b.mov"), names(screen));
        assertEquals("1", ((TextView) screen.findViewById(R.id.count)).getText().toString());

        // Added files join the listed ones; the text file is left out.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        idle();
        pick(screen, "c.mp4", "notes.txt");
        assertEquals(Arrays.asList("b.mov", "c.mp4"), names(screen));

        // After the add, row 1 is c.mp4; tapping its thumbnail opens the video player with the
        // document URI as a string.
        click(holder(screen, 1).imageHolder);
        Intent played = started(screen, VideoPlayerActivity.class);
        assertNotNull(played);
        assertEquals(document("c.mp4").toString(), played.getStringExtra("VIDEO_URI_TAG"));
    }

    @Test
    public void backAndUpClearTheList() throws Exception {
        SelectedFilesActivity screen = openPicked("a.mov");
        // Back finishes the screen and empties the shared file list; Up does the same below.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(OutputFileStore.getInstance().files.isEmpty());

        screen = openPicked("b.mov");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertTrue(OutputFileStore.getInstance().files.isEmpty());
    }

    @Test
    public void videosSharedOrOpenedFromOtherAppsAreListed() throws Exception {
        // The shared order, c.mp4 then a.mov, is kept in the list.
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(document("c.mp4"), document("a.mov")));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        SelectedFilesActivity screen = openShared(send);
        assertEquals(Arrays.asList("c.mp4", "a.mov"), names(screen));
        // The screen takes the stored intent and clears it, so it is not handled again.
        assertNull(IntentStore.getInstance().intent);

        // ACTION_VIEW carries a single video as the intent's data rather than as an extra.
        screen = openShared(new Intent(Intent.ACTION_VIEW, document("b.mov")));
        assertEquals(Arrays.asList("b.mov"), names(screen));
    }

    @Test
    public void withNothingUsableTheScreenCloses() throws Exception {
        // A share holding only a text file keeps the screen open behind a format alert until its
        // button is pressed.
        SelectedFilesActivity screen = openShared(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, document("notes.txt")));
        assertFalse(screen.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(message(alert).endsWith("MOV, MP4"));
        ((android.app.AlertDialog) alert).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // A share with no stream at all closes the screen at once.
        assertTrue(openShared(new Intent(Intent.ACTION_SEND)).isFinishing());
    }

    @Test
    public void convertOpensTheSettingsAndQueuingShowsTheOutputTab() throws Exception {
        SelectedFilesActivity screen = openPicked("a.mov", "b.mov");
        click(screen.findViewById(R.id.convert));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Convert copies the listed URIs, as strings and in list order, into
        // AppSettings.selectedUris.
        assertEquals(Arrays.asList(document("a.mov").toString(), document("b.mov").toString()),
                AppSettings.getInstance().selectedUris);
        // The name line starts with the file count, here "2 ".
        assertTrue(((TextView) settings.findViewById(R.id.file_name_display)).getText().toString().startsWith("2 "));

        // The output folder comes from the system's folder picker.
        click(settings.findViewById(R.id.select_path));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The result stands for the folder picker granting read and write on the Output tree.
        Intent folder = new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Output"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, folder);
        idle();

        // Queuing finishes the screen, starts RequestService and empties the file list.
        click(settings.findViewById(R.id.convert));
        assertTrue(screen.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RequestService.class.getName(), service.getComponent().getClassName());
        assertTrue(OutputFileStore.getInstance().files.isEmpty());
        // Pausing and resuming the main screen makes it move to tab 2, the Output tab.
        main.pause().resume();
        idle();
        assertEquals(2, main.get().viewPager.getCurrentItem());
    }

    private MenuOptionsActivity startMain(Intent intent) {
        // The controller is kept in main; a null intent starts the screen as a plain launch.
        main = Robolectric.buildActivity(MenuOptionsActivity.class, intent).setup();
        idle();
        return main.get();
    }

    /** Converter tab, Select video, the file source dialog's row and the picker's answer. */
    private SelectedFilesActivity openPicked(String... names) throws Exception {
        // An already started main screen is reused, so a second openPicked stays on the same
        // activity.
        MenuOptionsActivity activity = main != null ? main.get() : startMain(null);
        click(activity.converterFragment.rootView.findViewById(R.id.select_video));
        pick(activity, names);
        return build(started(activity, SelectedFilesActivity.class));
    }

    /** Another app's intent into the launcher activity, and the screen it starts. */
    private SelectedFilesActivity openShared(Intent intent) throws Exception {
        return build(started(startMain(intent), SelectedFilesActivity.class));
    }

    private static SelectedFilesActivity build(Intent intent) {
        assertNotNull(intent);
        SelectedFilesActivity screen = Robolectric.buildActivity(SelectedFilesActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Taps the file source dialog's row and answers the picker it opens with these documents. */
    private static void pick(Activity activity, String... names) {
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the source dialog opens the document picker, which must allow several files.
        source.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first document creates the clip and the rest are added as items, so at least one
        // name is required.
        ClipData clip = ClipData.newUri(activity.getContentResolver(), "", document(names[0]));
        for (int i = 1; i < names.length; i++) {
            clip.addItem(new ClipData.Item(document(names[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    private static Uri document(String name) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + name);
    }

    /** The next started activity of the given class, skipping others (such as ad screens). */
    private static Intent started(Activity activity, Class<?> type) {
        // Started activities are read until one matches; those skipped are consumed and not seen
        // again.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static SelectedItemHolder holder(SelectedFilesActivity screen, int position) {
        return (SelectedItemHolder) screen.fileListView.findViewHolderForAdapterPosition(position);
    }

    private static List<String> names(SelectedFilesActivity screen) {
        RecyclerView list = screen.fileListView;
        List<String> names = new ArrayList<>();
        // Every adapter position except the last holds a listed file's name.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            names.add(holder(screen, i).nameView.getText().toString());
        }
        return names;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Idling 150 ms of looper time lets delayed posts from clicks and results run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }
}
