/*
 * Builds the main screen, ticks rows on the Videos tab and fills in the settings dialog. It then
 * runs RequestService by hand under Robolectric and checks the written files with the external
 * ffprobe tool. A broadcast receiver registered in settingsFor records every state in arrival
 * order, with FINISHED file names kept apart. runService and the cancel test wait on that record
 * rather than polling the request bar, and assertListed finally checks the Output tab's rows.
 * Conversions write into an Out folder made in the test device's storage.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VideoItemHolder;
import grant.mov.to.mp4.core.RequestService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.MediaItem;
import state.AppSettings;

/**
 * Jobs 5 and 6: converting selected videos from the Videos tab through the settings dialog and
 * RequestService into a picked folder, and cancelling a running conversion from the request bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    private Application app;
    private TestDevice device;
    private File out;
    private MenuOptionsActivity main;
    /**
     * Each VIDEO_WORKING state as it arrives, with a WORKING state written as WORKING+bar when the
     * request bar was visible at that moment.
     */
    private final List<String> states = new ArrayList<>();
    /** The file name that each FINISHED broadcast carries. */
    private final List<String> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new TestDevice();
        out = new File(device.storage, "Out");
        out.mkdir();
        // The selection lives in the process-wide AppSettings, so it is cleared before each test.
        AppSettings.getInstance().selectedUris.clear();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.READ_MEDIA_VIDEO");
    }

    @Test
    public void convertsTwoSelectedMovsToMp4InThePickedFolderAndListsThem() throws Exception {
        TestDevice.makeVideo(device.videos, "a.mov", 3);
        TestDevice.makeVideo(device.videos, "b.mov", 3);
        Dialog dialog = settingsFor(2, "a.mov", "b.mov");
        // With two rows ticked, the dialog shows a count instead of a name and hides the editable
        // name field.
        assertEquals("2 " + main.getString(R.string.selections), text(dialog, R.id.file_name_display));
        assertEquals(View.GONE, dialog.findViewById(R.id.file_name).getVisibility());

        // Convert without a folder asks for one and queues nothing
        click(dialog.findViewById(R.id.convert));
        refused(dialog, R.string.prompt_select_directory);
        pickFolder(dialog);
        convert(dialog);
        // Two requests were queued, so two FINISHED states must arrive.
        runService(2);

        assertEquals(main.getString(R.string.prompt_conversion_complete), ShadowToast.getTextOfLatestToast());
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            String probe = probe(name);
            // ffprobe reports the MP4 family as mov,mp4. Each output needs an H.264 video stream,
            // an AAC audio stream and about the 3 s of its source.
            assertTrue(probe, probe.contains("format_name=mov,mp4"));
            assertTrue(probe, probe.contains("codec_name=h264") && probe.contains("codec_name=aac"));
            assertEquals(3.0, duration(probe), 0.3);
        }
        assertEquals(2, out.list().length);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), finished);
        // Rows are newest first, so b.mp4, written after a.mp4, leads.
        assertListed("b.mp4", "a.mp4");
    }

    @Test
    public void convertsOneToMp3AndOneToAviWithCustomSettingsFromTheSavedQueue() throws Exception {
        // a Turkish device lower-cases "AVI" to a dotless i unless the extension ignores the locale
        Locale.setDefault(new Locale("tr", "TR"));
        TestDevice.makeVideo(device.videos, "a.mov", 2);
        TestDevice.makeVideo(device.videos, "b.mov", 3);
        // Two videos are listed but only a.mov is ticked, so the dialog shows its base name "a".
        Dialog dialog = settingsFor(2, "a.mov");
        pickFolder(dialog);
        // one selected file shows its name, which must be given and plain
        assertEquals("a", text(dialog, R.id.file_name));
        assertEquals(View.GONE, dialog.findViewById(R.id.edit).getVisibility());
        // An empty name and one with a non-ASCII letter are both refused, each with its own
        // message, and nothing is queued.
        for (String name : new String[] {"", "caf\u00e9"}) {
            ((TextView) dialog.findViewById(R.id.file_name)).setText(name);
            click(dialog.findViewById(R.id.convert));
            refused(dialog, name.isEmpty() ? R.string.prompt_enter_name : R.string.prompt_enter_valid_name);
        }
        ((TextView) dialog.findViewById(R.id.file_name)).setText("tone (1)");
        click(dialog.findViewById(R.id.mp3));
        click(dialog.findViewById(R.id.customization));
        choose(dialog, R.id.bitrate, "128 kb/s CBR");
        choose(dialog, R.id.frequency, "22050 Hz");
        choose(dialog, R.id.channel, "Mono");
        convert(dialog);

        // the next dialog remembers the folder; both requests wait in the saved queue. Opening the
        // tab scans again, and a row is ticked once the new list shows.
        RecyclerView.Adapter<?> shown = main.videoListFragment.recyclerView.getAdapter();
        main.tabLayout.getTabAt(1).select();
        TestDevice.waitFor(() -> main.videoListFragment.recyclerView.getAdapter() != shown, 20);
        TestDevice.tap(row("b.mov").selectBox);
        click(main.videoListFragment.rootView.findViewById(R.id.convert));
        dialog = ShadowDialog.getLatestDialog();
        // The second dialog shows the folder picked for the first one without a new pick.
        assertEquals(".../Out/", text(dialog, R.id.selected_picture_path));
        click(dialog.findViewById(R.id.avi));
        click(dialog.findViewById(R.id.customization));
        choose(dialog, R.id.audio_codec, "AC3");
        choose(dialog, R.id.video_codec, "MPEG4");
        choose(dialog, R.id.frame_rate, "24.0");
        choose(dialog, R.id.resolution, "960P");
        convert(dialog);
        // Both requests wait in the queue until the service runs, so a single run must finish two.
        runService(2);

        String mp3 = probe("tone (1).mp3");
        assertTrue(mp3, mp3.contains("format_name=mp3") && mp3.contains("codec_name=mp3"));
        assertTrue(mp3, mp3.contains("sample_rate=22050") && mp3.contains("channels=1") && mp3.contains("bit_rate=128000"));
        assertEquals(2.0, duration(mp3), 0.3);
        String avi = probe("b.avi");
        assertTrue(avi, avi.contains("format_name=avi") && avi.contains("codec_name=mpeg4") && avi.contains("codec_name=ac3"));
        // Resolution 960P must come out as 1280 by 960, at 24 frames per second.
        assertTrue(avi, avi.contains("width=1280") && avi.contains("height=960") && avi.contains("r_frame_rate=24/1"));
        assertEquals(3.0, duration(avi), 0.3);
        assertListed("b.avi", "tone (1).mp3");
    }

    @Test
    public void cancelIconStopsTheRunningConversionAndLeavesNoFile() throws Exception {
        // A 20 s clip with very slow H.264 at 1080P is still encoding when cancel is tapped.
        TestDevice.makeVideo(device.videos, "long.mov", 20);
        Dialog dialog = settingsFor(1, "long.mov");
        pickFolder(dialog);
        click(dialog.findViewById(R.id.customization));
        choose(dialog, R.id.video_codec, "H264 (Very slow)");
        choose(dialog, R.id.resolution, "1080P");
        convert(dialog);
        ServiceController<RequestService> service = startService();
        TestDevice.waitFor(() -> states.contains("WORKING+bar"), 30);
        // The output file exists while the conversion runs, so its later absence shows the cancel
        // removed it.
        assertTrue(new File(out, "long.mp4").exists());

        click(main.outputFragment.rootView.findViewById(R.id.cancel_request));
        // the cancel ends it far sooner than the encoding would take; the request's own end
        // comes after END
        TestDevice.waitFor(() -> states.contains("END") && states.contains("CANCELLED"), 20);
        service.destroy();
        assertEquals(main.getString(R.string.prompt_conversion_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.outputFragment.rootView.findViewById(R.id.request_bar).getVisibility());
        assertEquals(0, out.list().length);
        assertListed();
    }

    /** Convert closes the dialog, switches to the Output tab and asks for the service. */
    private void convert(Dialog dialog) {
        click(dialog.findViewById(R.id.convert));
        assertFalse(dialog.isShowing());
        // Page 2 is the Output tab.
        assertEquals(2, main.viewPager.getCurrentItem());
    }

    /**
     * Starts the service the app asked for, as Android would, hands the running service each later
     * start the app asked for, and waits for the queue's end and for the last request's own end,
     * which the service sends after END.
     */
    private void runService(int requests) throws Exception {
        ServiceController<RequestService> service = startService();
        // The first start used id 1. Every start the app asked for since then is handed to the
        // same service with ids 2, 3 and so on, until the shadow queue is empty.
        for (int startId = 2; shadowOf(app).getNextStartedService() != null; startId++) {
            service.startCommand(0, startId);
        }
        // The run counts as done once END has arrived and the last state is neither a WORKING one
        // nor END itself, meaning the last request's own end came after END.
        TestDevice.waitFor(() -> states.contains("END") && !states.get(states.size() - 1).startsWith("WORKING")
                && !states.get(states.size() - 1).equals("END"), 60);
        service.destroy();
        // The state list is the failure message, so a mismatch shows the whole sequence.
        assertEquals(states.toString(), requests, Collections.frequency(states, "FINISHED"));
        assertTrue(states.toString(), states.contains("WORKING+bar"));
        assertEquals(View.GONE, main.outputFragment.rootView.findViewById(R.id.request_bar).getVisibility());
    }

    private ServiceController<RequestService> startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RequestService.class.getName(), intent.getComponent().getClassName());
        // Builds the service from the intent the app asked for and delivers its first start with
        // id 1.
        return Robolectric.buildService(RequestService.class, intent).create().startCommand(0, 1);
    }

    private void choose(Dialog dialog, int spinner, String label) {
        Spinner view = dialog.findViewById(spinner);
        int index = 0;
        // Scans the spinner's items for the exact label, which must be one of them.
        while (!label.equals(view.getAdapter().getItem(index))) {
            index++;
        }
        view.setSelection(index);
        ShadowLooper.idleMainLooper();
    }

    /** The message dialog shows the text; OK closes it and the settings stay open. */
    private void refused(Dialog settings, int message) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isShowing());
        // A refused convert must not have asked for the service.
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }

    /** The Output tab's rows, newest first. */
    private void assertListed(String... names) throws Exception {
        // Waits until no load task runs and the adapter holds exactly as many rows as names. With
        // no names, that means an empty list.
        TestDevice.waitFor(() -> main.outputFragment.loadTask == null && main.outputFragment.adapter != null
                && main.outputFragment.adapter.items.size() == names.length, 10);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((MediaItem) main.outputFragment.adapter.items.get(i)).name);
        }
    }

    private String probe(String name) throws Exception {
        // Runs ffprobe from the PATH with the format and stream fields printed as plain key=value
        // lines, errors merged into the same output.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "format=format_name,duration,bit_rate:stream=codec_name,width,height,r_frame_rate,sample_rate,channels,bit_rate",
                "-of", "default=nw=1", new File(out, name).getPath()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A nonzero exit fails the test with ffprobe's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static double duration(String probe) {
        // Only the format section asks for duration, so the first line starting with duration= is
        // the file's length. For example, duration=3.021000 gives 3.021.
        Matcher m = Pattern.compile("(?m)^duration=([0-9.]+)").matcher(probe);
        assertTrue(probe, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Opens the Videos tab, ticks the named rows and presses Convert; returns the settings dialog. */
    private Dialog settingsFor(int rows, String... names) throws Exception {
        main = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        // a short clip can finish between two looks at the bar, so each state is noted as it comes,
        // a running one with whether the request bar shows
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String state = intent.getStringExtra("VIDEO_WORKING");
                View bar = main.outputFragment.rootView.findViewById(R.id.request_bar);
                states.add(state.equals("WORKING") && bar.getVisibility() == View.VISIBLE ? "WORKING+bar" : state);
                if (state.equals("FINISHED")) {
                    finished.add(intent.getStringExtra("VIDEO_BROADCAST_FILE_NAME"));
                }
            }
        }, new IntentFilter("audio.request.broadcast"), Context.RECEIVER_EXPORTED);
        main.tabLayout.getTabAt(1).select();
        // The list holds three more items than videos. Two videos, for example, mean five items,
        // so the wait ends once every video is listed.
        TestDevice.waitFor(() -> main.videoListFragment != null && main.videoListFragment.recyclerView.getAdapter() != null
                && main.videoListFragment.recyclerView.getAdapter().getItemCount() == rows + 3, 20);
        for (String name : names) {
            TestDevice.tap(row(name).selectBox);
        }
        click(main.videoListFragment.rootView.findViewById(R.id.convert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private VideoItemHolder row(String name) {
        RecyclerView list = main.videoListFragment.recyclerView;
        // Only the first count minus three positions are video rows. Each one is scrolled into
        // view so its holder exists before its name is read.
        for (int i = 0; i < list.getAdapter().getItemCount() - 3; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            VideoItemHolder row = (VideoItemHolder) list.findViewHolderForAdapterPosition(i);
            if (row.nameView.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** Select path, then the folder picker's answer: the Out folder with the grants it gives. */
    private void pickFolder(Dialog dialog) {
        click(dialog.findViewById(R.id.select_path));
        // Select path must ask for a folder with ACTION_OPEN_DOCUMENT_TREE, and the test answers
        // that request itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Out"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        ShadowLooper.idleMainLooper();
        // The dialog shows the picked folder shortened to its last segment.
        assertEquals(".../Out/", text(dialog, R.id.selected_picture_path));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the view and lets its delayed action run. */
    private static void click(View view) {
        view.performClick();
        // 200 ms of looper time lets actions the click posted with a delay run before the caller
        // checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
