/*
 * Full-screen video screen that plays a content URI through LibVLC on a SurfaceView, with an
 * Android MediaController for transport controls. onCreate reads the URI and calls setUpPlayer,
 * which builds a fresh VlcSetup and VlcPlayerHolder, opens the file descriptor, creates the Media
 * and MediaPlayer and attaches the video output. PlayerControl, VlcEventListener and
 * ViewClickListener all reach back into this activity's playerHolder, controller and
 * controlsVisible fields, so those fields are shared state. VlcEventListener calls setUpPlayer
 * again after a stop, and onResume, onPause and onDestroy resume, pause and release the same
 * holder.
 */
package app.player;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.VideoPlayerActivity;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.Iterator;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.ads.AdManager;

public abstract class BaseVideoPlayerActivity extends AppCompatActivity {
    public FrameLayout surfaceFrame;
    public SurfaceView surfaceView;
    /**
     * Milliseconds passed to MediaController.show, so the controls stay up for ten seconds.
     */
    public final int controlsTimeout = 10000;
    public VlcSetup vlcSetup;
    public VlcPlayerHolder playerHolder;
    public final PlayerControl playerControl = new PlayerControl(this);
    public String uri = "";
    /**
     * True until the first onResume, which only calls resumeIfPrepared; later resumes also
     * reattach the output and re-show the controls.
     */
    public boolean firstResume = true;
    /**
     * The Playing event sets this true once it has shown the controls. Later resumes and stops set
     * it false again, so the next Playing event shows them.
     */
    public boolean controlsVisible = false;
    public LinearLayout adLayout;
    public LinearLayout adSpace;
    public MediaController controller;

    /**
     * Builds a new player from this.uri. It can run again after the previous holder is released,
     * because each call creates a new VlcSetup and holder instead of reusing the old one.
     */
    public final void setUpPlayer() {
        // The views are looked up again if either was cleared, as onDestroy does.
        if (this.surfaceView == null || (surfaceFrame == null)) {
            this.surfaceFrame = findViewById(R.id.video_surface_frame);
            this.surfaceView = findViewById(R.id.video_surface);
        }

        this.vlcSetup = new VlcSetup(this);

        VlcPlayerHolder holderForSurface = this.vlcSetup.holder;

        holderForSurface.surfaceView = this.surfaceView;
        // These set zero caching for network, file, live and stream output and are appended after
        // the display output option that VlcSetup already added. All of them are copied onto the
        // Media below.
        holderForSurface.options.add(":network-caching=0");
        holderForSurface.options.add(":file-caching=0");
        holderForSurface.options.add(":live-caching=0");
        holderForSurface.options.add(":sout-mux-caching=0");

        // While surfaceReady is false, attachVout sizes the window from the display metrics stored
        // next instead of from the surface's own size.
        holderForSurface.surfaceReady = false;

        DisplayMetrics displayMetrics = this.vlcSetup.context.getResources().getDisplayMetrics();
        holderForSurface.windowWidth = displayMetrics.widthPixels;
        holderForSurface.windowHeight = displayMetrics.heightPixels;

        VlcSetup setup = this.vlcSetup;
        VlcPlayerHolder holderForLib = setup.holder;
        // A new holder never has a library yet, so this creates one LibVLC per setUpPlayer call.
        if (holderForLib.libVlc == null) {
            holderForLib.libVlc = new LibVLC(setup.context);
        }

        // The context is only needed to create LibVLC and is dropped right after.
        setup.context = null;
        this.playerHolder = holderForLib;


        VlcPlayerHolder holder = this.playerHolder;
        holder.activity = this;

        boolean opened;
        // For a new holder mediaPlayer is null, so this branch runs; otherwise opened stays false.
        if (holder.mediaPlayer == null || holder.mediaPlayer.isReleased()) {
            FileDescriptor fileDescriptor;

            // The descriptor is null when the URI parses to null, the document is missing or has
            // no name, there is no content resolver, or the open throws FileNotFoundException.
            // Each of these cases ends in the cannot-open dialog.
            try {
                Uri videoUri = Uri.parse(this.uri);

                if (videoUri != null) {
                    DocumentFile document = DocumentFile.fromSingleUri(this, videoUri);

                    if (document == null || !document.exists() || document.getName() == null ||
                            getContentResolver() == null) {
                        fileDescriptor = null;
                    } else {
                        ParcelFileDescriptor parcelDescriptor =
                                getContentResolver().openFileDescriptor(videoUri, "r");

                        if (parcelDescriptor == null || parcelDescriptor.getFileDescriptor() == null) {
                            fileDescriptor = null;
                        } else {
                            fileDescriptor = parcelDescriptor.getFileDescriptor();
                        }
                    }
                } else {
                    fileDescriptor = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                fileDescriptor = null;
            }


            if (fileDescriptor == null) {
                opened = false;
            } else {
                // Media reads from the descriptor with hardware decoding requested. Every option
                // collected in the holder is added before the media is handed to the new player.
                Media media = new Media(holder.libVlc, fileDescriptor);

                media.setHWDecoderEnabled(true, false);

                holder.mediaPlayer = new MediaPlayer(holder.libVlc);

                Iterator<String> it = holder.options.iterator();

                while (it.hasNext()) {
                    media.addOption(it.next());
                }
                holder.mediaPlayer.setScale(0.0f);
                holder.mediaPlayer.setMedia(media);
                holder.mediaPlayer.setVideoScale(null);
                holder.mediaPlayer.setVideoTrackEnabled(true);
                opened = true;
            }
        } else {
            opened = false;
        }

        // Back cannot dismiss the dialog. Its only button uses ExitOrRetryListener kind 0, which
        // finishes the activity.
        if (!opened) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.info)
                    .setMessage(getString(R.string.app_name) + " " + getString(R.string.prompt_cannot_open))
                    .setPositiveButton(R.string.okay, new ExitOrRetryListener(this, 0))
                    .create().show();
        } else {
            MediaPlayer mediaPlayer = this.playerHolder.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setVideoTrackEnabled(false);
            }
            
            // If either view is missing the activity is finished. attachVout below also finishes
            // it when surfaceView is null.
            if (this.surfaceView == null || (surfaceFrame == null)) {
                finish();
            }
            
            this.playerHolder.attachVout();
        }

        MediaPlayer mediaPlayer = this.playerHolder.mediaPlayer;

        // Controls are only wired when a player exists. Tapping the surface frame shows them for
        // controlsTimeout through ViewClickListener kind 0.
        if (mediaPlayer != null) {
            this.controller = new MediaController(this);
            this.controller.setMediaPlayer(this.playerControl);
            this.controller.setAnchorView(this.surfaceFrame);

            this.surfaceFrame.setOnClickListener(new ViewClickListener(this, 0));

        }
        // The event listener drives the control display, the rebuild after a stop and the retry
        // dialog on errors.
        mediaPlayer = this.playerHolder.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setEventListener(new VlcEventListener(this));
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_video_player);
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // uri starts as an empty string, so a missing extra leaves it empty and the empty check
        // below finishes the activity.
        if (getIntent().getExtras().getCharSequence("VIDEO_URI_TAG") != null) {
            this.uri = getIntent().getExtras().getCharSequence("VIDEO_URI_TAG").toString();
        }
        if (this.uri == null) {
            finish();
            return;
        }
        if (this.uri.isEmpty()) {
            finish();
            return;
        }
        this.surfaceFrame = findViewById(R.id.video_surface_frame);
        this.surfaceView = findViewById(R.id.video_surface);
        DocumentFile document = DocumentFile.fromSingleUri(this, Uri.parse(this.uri));
        // With no document the subtitle is set to an empty string. With a document whose name is
        // null, the toolbar text is left unchanged.
        String name = document != null ? document.getName() : "";
        if (!(name == null || getSupportActionBar() == null)) {
            getSupportActionBar().setTitle(R.string.video_player);
            getSupportActionBar().setSubtitle(name);
        }
        // setUpPlayer needs the surfaceFrame and surfaceView found just above.
        setUpPlayer();
        this.adLayout = findViewById(R.id.ad_layout);
        this.adSpace = findViewById(R.id.ad_space);

        // The cast requires the concrete activity to be VideoPlayerActivity, which owns adManager.
        VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this;

        AdManager adManager = new AdManager(videoPlayerActivity, videoPlayerActivity.adLayout);
        videoPlayerActivity.adManager = adManager;
        adManager.adContainer = videoPlayerActivity.adSpace;
        adManager.adsEnabled = true;
        adManager.loadAds();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_player_menu, menu);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        // Releasing stops the player, detaches its views and frees LibVLC; the view fields are
        // then cleared.
        if (this.playerHolder != null) {
            this.playerHolder.release();
        }
        this.surfaceFrame = null;
        this.surfaceView = null;
    }

    public abstract void onExit();

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            onExit();
            return true;
        } else if (itemId != R.id.action_share_file) {
            return super.onOptionsItemSelected(item);
        } else {
            VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this;
            MediaUtils.shareFile(videoPlayerActivity, videoPlayerActivity.uri);
            return true;
        }
    }

    public void onPause() {
        super.onPause();
        VlcPlayerHolder holder = this.playerHolder;
        MediaPlayer mediaPlayer = holder.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            holder.mediaPlayer.pause();
        }
    }

    public void onResume() {
        super.onResume();

        VlcPlayerHolder holder = this.playerHolder;

        // No holder means setUpPlayer has not run, so the screen is closed.
        if (holder == null) {
            finish();
            return;
        }
        // On later resumes, output that was detached while away is reattached before playback
        // starts again.
        if (!this.firstResume) {
            MediaPlayer mediaPlayer = holder.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.hasMedia() && !this.playerHolder.mediaPlayer.isPlaying()) {
                if (!holder.vout.areViewsAttached()) {
                    this.playerHolder.attachVout();
                }
                this.playerHolder.mediaPlayer.play();
            }
            if (this.controller != null) {
                if (isDestroyed()) {
                    return;
                }
                // Controls already showing are hidden and shown again, so both branches end with
                // them visible for controlsTimeout.
                if (!this.controller.isShowing()) {
                    this.controller.show(this.controlsTimeout);
                } else if (this.controller.isShowing()) {
                    this.controller.hide();
                    this.controller.show(this.controlsTimeout);
                }
                this.controlsVisible = false;
            }
        }
        // The first resume only starts a player that has media and is not yet playing.
        if (this.firstResume) {
            this.playerHolder.resumeIfPrepared();
            this.firstResume = false;
        }
    }
}
