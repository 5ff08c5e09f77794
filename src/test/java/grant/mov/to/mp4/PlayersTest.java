/*
 * Drives the video and audio player activities under Robolectric against real files that ffmpeg
 * writes into an Output folder of the temporary storage behind the external-storage documents
 * provider. Each test writes outputs with output(), opens a player with the document URI string in
 * the extra it reads, then checks titles, playback, error dialogs, sharing and the interstitial
 * count. Share and ad checks read the application's queue of started activity intents, so shared()
 * and adsShownBy() empty that queue first and judge only what their own clicks start. ffmpeg must
 * be on the PATH.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.VlcPlayerHolder;
import grant.fake.ads.FakeInterstitialAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The video and audio players on outputs made with ffmpeg in the documents provider's output
 * folder, opened with the intents the Output tab sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Output folder inside the temporary storage root; outputUri() reaches files here through the
     * document ID primary:Output/<name>.
     */
    private File folder;
    private ShadowApplication application;

    @Before
    public void setUp() throws Exception {
        // A new TestDevice registers the video store and documents providers over fresh temporary
        // folders for each test; only its storage root is used, as the parent of Output.
        folder = new File(new TestDevice().storage, "Output");
        folder.mkdir();
        application = shadowOf(RuntimeEnvironment.getApplication());
        // The receiver accepts ACTION_SEND of any MIME type in the default category, so the send
        // that the Share item starts has an activity to resolve to.
        ComponentName share = new ComponentName("com.example.share", "com.example.share.Receive");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void videoPlayerPlaysMp4OutputAgainAtItsEndAndSharesIt() throws Exception {
        String uri = output("a.mp4", 2);
        VideoPlayerActivity player = video(uri);
        assertTitles(player, R.string.video_player, "a.mp4");
        // Idling the main looper runs the work the player posted during setup() before playback
        // and controller are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.playerHolder.mediaPlayer.isPlaying());
        assertTrue(player.controller.isShowing());

        VlcPlayerHolder first = player.playerHolder;
        // The clip lasts 2 seconds, so advancing the clock 2.5 seconds passes its end; by then the
        // player must have swapped in a new holder that plays again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotSame(first, player.playerHolder);
        assertTrue(player.playerHolder.mediaPlayer.isPlaying());
        assertEquals(Uri.parse(uri), shared(player));
    }

    @Test
    public void audioPlayerPlaysMp3OutputAndSharesIt() throws Exception {
        String uri = output("b.mp3", 1);
        AudioPlayerActivity player = audio(uri);
        assertTitles(player, R.string.audio_player, "b.mp3");
        // The audio player hands the same document URI string to its VideoView.
        assertEquals(uri, shadowOf(player.videoView).getVideoURIString());
        assertTrue(player.videoView.isPlaying());
        assertEquals(Uri.parse(uri), shared(player));
    }

    @Test
    public void unplayableFilesOfferToCloseThePlayer() throws Exception {
        // gone.mp4 is never written, so the URI names a missing document; this case raises a
        // framework AlertDialog, while the later errors raise the androidx one, and each cast
        // depends on that.
        VideoPlayerActivity missing = video(outputUri("gone.mp4"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(missing.getString(R.string.app_name) + " " + missing.getString(R.string.prompt_cannot_open),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missing.isFinishing());

        // Three bytes make a file that exists but is no valid MP4; its error dialog is looked up
        // only after the looper has run.
        Files.write(new File(folder, "broken.mp4").toPath(), new byte[] {1, 2, 3});
        VideoPlayerActivity broken = video(outputUri("broken.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(broken.getString(R.string.prompt_video_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broken.isFinishing());

        Files.write(new File(folder, "broken.mp3").toPath(), new byte[] {1, 2, 3});
        AudioPlayerActivity audio = audio(outputUri("broken.mp3"));
        // Robolectric's VideoView does not decode media, so the error is raised by calling the
        // player's own listener with what 1 and extra 0; the message must carry the upper-cased
        // extension with spaces around it, " .MP3 ".
        shadowOf(audio.videoView).getOnErrorListener().onError(null, 1, 0);
        error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().contains(" .MP3 "));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void everyTwoExitsFromEitherPlayerShowTheAdOnce() throws Exception {
        String video = output("a.mp4", 1);
        String audio = output("b.mp3", 1);
        VideoPlayerActivity first = video(video);
        AudioPlayerActivity second = audio(audio);
        // The exits are a back press on one player and the Home item on the other; the pair must
        // start exactly one ad screen, and the second round repeats it with the order of players
        // swapped.
        assertEquals(1, adsShownBy(() -> first.onBackPressed(), () -> shadowOf(second).clickMenuItem(android.R.id.home)));
        assertTrue(first.isFinishing() && second.isFinishing());
        AudioPlayerActivity third = audio(audio);
        VideoPlayerActivity fourth = video(video);
        assertEquals(1, adsShownBy(() -> third.onBackPressed(), () -> shadowOf(fourth).clickMenuItem(android.R.id.home)));
        assertTrue(third.isFinishing() && fourth.isFinishing());
    }

    /** How many house-ad screens the exits start. */
    private int adsShownBy(Runnable... exits) {
        // Drops intents queued by earlier steps so only those the exits start are counted.
        while (application.getNextStartedActivity() != null) {
        }
        for (Runnable exit : exits) {
            exit.run();
        }
        int ads = 0;
        // Each started intent is taken off the queue; only those naming the fake interstitial
        // activity count.
        for (Intent started; (started = application.getNextStartedActivity()) != null; ) {
            if (FakeInterstitialAdsActivity.class.getName().equals(started.getComponent().getClassName())) {
                ads++;
            }
        }
        return ads;
    }

    private AudioPlayerActivity audio(String uri) {
        // setup() takes the activity through create, start and resume with the URI in the
        // AUDIO_URI_TAG extra; video() does the same with VIDEO_URI_TAG.
        return Robolectric.buildActivity(AudioPlayerActivity.class, new Intent().putExtra("AUDIO_URI_TAG", uri)).setup().get();
    }

    private VideoPlayerActivity video(String uri) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("VIDEO_URI_TAG", uri)).setup().get();
    }

    /**
     * Both players show a fixed title resource and the output's file name as the subtitle.
     */
    private static void assertTitles(AppCompatActivity player, int title, String name) {
        assertEquals(player.getString(title), player.getSupportActionBar().getTitle().toString());
        assertEquals(name, player.getSupportActionBar().getSubtitle().toString());
    }

    /** Picks the player's Share item and returns the stream of the ACTION_SEND it starts. */
    private Uri shared(AppCompatActivity player) {
        // Draining first makes the next intent taken after the click the one the Share item
        // starts.
        while (application.getNextStartedActivity() != null) {
        }
        assertTrue(shadowOf(player).clickMenuItem(R.id.action_share_file));
        Intent send = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // This typed form of getParcelableExtra needs API level 33 or later.
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    /** Makes an output with ffmpeg in the output folder; its URI as a finished conversion records it. */
    private String output(String name, int seconds) throws Exception {
        // Makes 160x120 test pictures at 25 frames per second plus a sine tone of the given
        // length, -shortest ending at the shorter input; for an .mp3 name -vn drops the picture,
        // otherwise the argument is a repeated -y.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", name.endsWith(".mp3") ? "-vn" : "-y",
                new File(folder, name).getPath()).redirectErrorStream(true).start();
        // Output, with stderr merged in, is read to its end before waitFor so a full pipe cannot
        // stall ffmpeg.
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return outputUri(name);
    }

    private static String outputUri(String name) {
        // For a.mp4 this gives a document URI with ID primary:Output/a.mp4 under the tree
        // primary:Output, on the authority TestDevice registers; the file need not exist.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Output");
        return DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Output/" + name).toString();
    }
}
