/*
 * Makes real media files with ffmpeg in the device's Output folder and records each in the saved
 * conversions list through MediaUtils, then opens the main screen's third tab and works its rows.
 * record writes one file and appends its MediaItem. openOutputTab waits for the fragment to finish
 * loading, and row, tap and chooseInMenu move through the views and dialogs while idling the main
 * looper. The expected details come from ffprobe run on the same file, so ffmpeg and ffprobe must
 * be on the PATH. The activity field is shared by every helper that reads strings or started
 * activities, so openOutputTab must run before them.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import app.ui.OutputFragment;
import model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Output tab over outputs made with ffmpeg in the documents provider's output folder and
 * recorded as a finished conversion records them: list, play, share, details, delete, delete all.
 */
@RunWith(RobolectricTestRunner.class)
public class OutputTabTest {

    /**
     * Authority of the external-storage documents provider; the document URIs built on it name
     * files under "primary:Output".
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    private File folder;
    private MenuOptionsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The folder name matches the primary:Output document id that record builds its URIs from.
        folder = new File(new TestDevice().storage, "Output");
        folder.mkdir();
    }

    @Test
    public void listsOutputsNewestFirstAndPlaysEachInItsPlayer() throws Exception {
        String video = record("a.mp4", 2);
        // gone.mp4 is recorded and then deleted from disk, so its record must not appear as a row.
        record("gone.mp4", 1);
        String audio = record("b.mp3", 3);
        assertTrue(new File(folder, "gone.mp4").delete());
        OutputFragment tab = openOutputTab();

        // Newest first: b.mp3, recorded last, comes before a.mp4, and gone.mp4 is left out.
        assertEquals(2, tab.adapter.items.size());
        // The duration column shows the stored milliseconds as mm:ss, e.g. 3000 becomes "00:03".
        assertRow(tab, 0, "b.mp3", "00:03");
        assertRow(tab, 1, "a.mp4", "00:02");
        // With rows present, the info view is hidden; the delete-all button is also hidden here,
        // while the four-output test finds it visible.
        assertEquals(View.GONE, tab.rootView.findViewById(androidx.media.R.id.info).getVisibility());
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.delete).getVisibility());

        Intent played = tap(row(tab, 0).findViewById(R.id.video_image_holder));
        // An mp3 row opens the audio player with its URI in AUDIO_URI_TAG; an mp4 row opens the
        // video player with VIDEO_URI_TAG.
        assertEquals(AudioPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(audio, played.getStringExtra("AUDIO_URI_TAG"));
        played = tap(row(tab, 1).findViewById(R.id.video_image_holder));
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(video, played.getStringExtra("VIDEO_URI_TAG"));
    }

    @Test
    public void rowMenuSharesTheFileAndShowsWhatFfprobeReports() throws Exception {
        String video = record("a.mp4", 2);
        record("b.mp3", 3);
        OutputFragment tab = openOutputTab();
        // Without an activity accepting ACTION_SEND the share has no target; the target is
        // installed after openOutputTab because it reads the activity field.
        installShareTarget();

        // Row 1 is a.mp4 because the newer b.mp3 takes row 0.
        Intent shared = chooseInMenu(tab, 1, R.string.share);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared stream is the recorded document URI, typed video/mp4.
        assertEquals(Uri.parse(video), shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("video/mp4", shared.getType());

        chooseInMenu(tab, 1, R.string.details);
        // Fields of the first video stream, compared as text with the lines of the details dialog.
        Map<String, String> probe = probe("a.mp4", "v:0");
        String details = closeDetails();
        assertTrue(details, details.contains(text(R.string.format_text) + " MP4"));
        assertTrue(details, details.contains(text(R.string.video_codec_text) + " " + probe.get("codec_name")));
        // Resolution is shown as width x height; record makes every video 160x120.
        assertTrue(details, details.contains(text(R.string.video_resolution_text) + " "
                + probe.get("width") + "x" + probe.get("height")));
        probe = probe("a.mp4", "a:0");
        assertTrue(details, details.contains(text(R.string.audio_codec_text) + " " + probe.get("codec_name")));
        // Sample rate is ffprobe's value followed by " Hz".
        assertTrue(details, details.contains(text(R.string.sample_rate_text) + " " + probe.get("sample_rate") + " Hz"));

        chooseInMenu(tab, 0, R.string.details);
        probe = probe("b.mp3", "a:0");
        details = closeDetails();
        assertTrue(details, details.contains(text(R.string.format_text) + " MP3"));
        assertTrue(details, details.contains(text(R.string.mime_type_text) + " audio/mpeg"));
        assertTrue(details, details.contains(text(R.string.sample_rate_text) + " " + probe.get("sample_rate") + " Hz"));
        // Channels are shown as ffprobe's channel_layout string.
        assertTrue(details, details.contains(text(R.string.channels_text) + " " + probe.get("channel_layout")));
    }

    @Test
    public void deletesOneOutputThenAllAfterConfirmation() throws Exception {
        record("a.mp4", 1);
        record("b.mp3", 1);
        // Newest first gives d, c, b, a, so c.mp4 sits at row 1.
        String third = record("c.mp4", 1);
        record("d.mp4", 1);
        OutputFragment tab = openOutputTab();
        assertEquals(View.VISIBLE, tab.rootView.findViewById(R.id.delete).getVisibility());
        assertRow(tab, 1, "c.mp4", "00:01");

        chooseInMenu(tab, 1, R.string.delete);
        // The negative button cancels the delete, and the file stays on disk.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "c.mp4").exists());
        chooseInMenu(tab, 1, R.string.delete);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs off the main thread, so this polls until loading has ended and the list
        // has shrunk to 3.
        TestDevice.waitFor(() -> tab.loadTask == null && tab.adapter.items.size() == 3, 10);
        assertEquals(text(R.string.prompt_delete_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "c.mp4").exists());
        // Only the three other files remain in the folder.
        assertEquals(3, folder.list().length);
        for (Object item : tab.adapter.items) {
            assertFalse(third.equals(((MediaItem) item).uri));
        }

        tap(tab.rootView.findViewById(R.id.delete));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Delete all gets a longer limit than a single delete.
        TestDevice.waitFor(() -> tab.loadTask == null && tab.adapter.items.isEmpty(), 20);
        assertEquals(0, folder.list().length);
        // An empty list shows the info view and hides the delete-all button.
        assertEquals(View.VISIBLE, tab.rootView.findViewById(androidx.media.R.id.info).getVisibility());
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.delete).getVisibility());
    }

    /** Makes the output with ffmpeg and records it as RequestService records a finished conversion. */
    private String record(String name, int seconds) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Inputs are a 160x120, 25 fps test pattern and a sine tone, both `seconds` long; for .mp3
        // "-vn" drops the video, otherwise a repeated "-y" keeps the argument count the same.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", name.endsWith(".mp3") ? "-vn" : "-y",
                new File(folder, name).getPath());
        // A tree URI for the Output folder and a document URI under it.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Output");
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Output/" + name);
        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        MediaItem data = new MediaItem();
        data.name = name;
        data.uri = uri.toString();
        // Duration is stored as milliseconds in a string, e.g. 2 seconds becomes "2000".
        data.duration = String.valueOf(seconds * 1000L);
        // Date and size are read through DocumentFile, so they come from the documents provider.
        data.lastModified = String.valueOf(document.lastModified());
        data.size = String.valueOf(document.length());
        // Loading, appending and saving keeps earlier records, so the list follows the order of
        // the record calls.
        ArrayList<MediaItem> list = MediaUtils.loadConversions(context);
        list.add(data);
        MediaUtils.saveConversions(context, list);
        return data.uri;
    }

    private OutputFragment openOutputTab() throws Exception {
        activity = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        // Tab index 2 is the Output tab.
        activity.tabLayout.getTabAt(2).select();
        // Waits until the fragment exists, its adapter is set and its load has ended.
        TestDevice.waitFor(() -> activity.outputFragment != null && activity.outputFragment.adapter != null
                && activity.outputFragment.loadTask == null, 10);
        return activity.outputFragment;
    }

    private View row(OutputFragment tab, int position) throws Exception {
        // Row holders exist only after the RecyclerView lays out, so this waits for the one at
        // this position.
        TestDevice.waitFor(() -> tab.recyclerView.findViewHolderForAdapterPosition(position) != null, 5);
        return tab.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertRow(OutputFragment tab, int position, String name, String duration) throws Exception {
        View row = row(tab, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The duration text is shown in the view with id size.
        assertEquals(duration, ((TextView) row.findViewById(R.id.size)).getText().toString());
    }

    /** Clicks the view, lets its delayed action run and returns the activity it started, if any. */
    private Intent tap(View view) {
        // The empty loop drains activities started earlier, so the intent returned belongs to this
        // click.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        view.performClick();
        // Idling 100 ms of looper time runs actions the click posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the row's menu and picks the entry with the given label. */
    private Intent chooseInMenu(OutputFragment tab, int position, int label) throws Exception {
        tap(row(tab, position).findViewById(R.id.more));
        ListView items = latestAlert().getListView();
        int index = 0;
        // Items in the menu's adapter are the label strings themselves, so the entry is found by
        // matching text.
        while (!text(label).equals(items.getAdapter().getItem(index))) {
            index++;
        }
        // Position and id are both the index; no row view is passed.
        items.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
        // Only Share starts an activity; after Details or Delete the result is null and callers
        // ignore it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String closeDetails() {
        AlertDialog details = latestAlert();
        // The title is read from appcompat's alertTitle view and the body from the platform
        // message view.
        assertEquals(text(R.string.details), ((TextView) details.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String message = ((TextView) details.findViewById(android.R.id.message)).getText().toString();
        // The negative button closes the details dialog.
        details.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(details.isShowing());
        return message;
    }

    private AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing; the cast expects an appcompat AlertDialog.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /** An app that receives shared files, as a device has. */
    private void installShareTarget() throws Exception {
        ComponentName share = new ComponentName("com.example.share", "com.example.share.Receive");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(share, filter);
    }

    /** The fields ffprobe reports for one stream of an output. */
    private Map<String, String> probe(String name, String stream) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        // "default=nw=1" prints key=value lines without section wrappers.
        for (String line : run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries",
                "stream", "-of", "default=nw=1", new File(folder, name).getPath()).split("\n")) {
            int equals = line.indexOf('=');
            // The split is at the first '=' only, so values containing '=' stay whole; lines
            // without a key are skipped.
            if (equals > 0) {
                fields.put(line.substring(0, equals), line.substring(equals + 1));
            }
        }
        return fields;
    }

    private static String run(String... command) throws Exception {
        // Error output is merged into standard output, and all of it is read before waitFor so a
        // full pipe cannot block the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A non-zero exit fails the test with the tool's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
