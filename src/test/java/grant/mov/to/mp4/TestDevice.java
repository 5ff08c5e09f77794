package grant.mov.to.mp4;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import devicestubs.StorageDocumentsProvider;
import devicestubs.VideoStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The device parts that Robolectric lacks: a video store and an external-storage documents
 * provider over temporary folders, and small real videos made with ffmpeg.
 */
public final class TestDevice {

    public final File videos;
    public final File storage;

    public TestDevice() throws Exception {
        videos = Files.createTempDirectory("videos").toFile();
        storage = Files.createTempDirectory("storage").toFile();
        VideoStoreProvider.setFolder(videos);
        StorageDocumentsProvider.setRoot(storage);
        Robolectric.setupContentProvider(VideoStoreProvider.class, "media");
        Robolectric.setupContentProvider(StorageDocumentsProvider.class, "com.android.externalstorage.documents");
    }

    /** Makes a real video of the given length in seconds with a test picture and a tone. */
    public static File makeVideo(File folder, String name, int seconds) throws Exception {
        File file = new File(folder, name);
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", file.getPath())
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed for " + name);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap: down and up, so the view is pressed while its click runs. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
