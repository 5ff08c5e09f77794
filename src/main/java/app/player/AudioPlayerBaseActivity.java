/*
 * Full-screen audio screen that takes a content URI from the launching intent, shows the file name
 * in the toolbar and plays the file through a VideoView. Playback callbacks go to two listeners:
 * PreparedListener attaches the ControlsOverlay once the media is ready, and ErrorListener offers
 * a store search for a player of the file's extension. The extension field set in onCreate is
 * shared with those listeners and with openStoreSearch. Subclasses supply onExit, and the ad setup
 * and share action require the instance to be an AudioPlayerActivity.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import app.format.FormatDetector;
import app.convert.MediaUtils;
import grant.mov.to.mp4.AudioPlayerActivity;
import grant.mov.to.mp4.R;

import app.ads.AdManager;

public abstract class AudioPlayerBaseActivity extends AppCompatActivity {
    public ControlsOverlay controls = null;
    public String uri;
    public String fileName;
    public String extension;
    public LinearLayout adLayout;
    public LinearLayout adSpace;
    public VideoView videoView;

    /**
     * Opens a store search for apps that match the file extension plus the words audio player,
     * through an ACTION_VIEW intent. With an empty extension the query is just a dot followed by
     * those words.
     */
    public static void openStoreSearch(AudioPlayerBaseActivity audioPlayerBaseActivity) {
        String searchUrl = "http://play.google.com/store/search?q=." + audioPlayerBaseActivity.extension +
                "+audio+player&c=apps";

        Intent intent = new Intent("android.intent.action.VIEW");

        intent.setData(Uri.parse(searchUrl));

        audioPlayerBaseActivity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_audio_player);

        // The URI arrives as a CharSequence extra; when the extra is absent, uri stays null.
        CharSequence charSequence = getIntent().getExtras().getCharSequence("AUDIO_URI_TAG");

        if (charSequence != null) {
            this.uri = charSequence.toString();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DocumentFile document = DocumentFile.fromSingleUri(this, Uri.parse(this.uri));

        if (document != null) {
            this.fileName = document.getName();
        }

        if (this.fileName != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.audio_player);

                getSupportActionBar().setSubtitle(this.fileName);
            }

            // The extension is only derived when a display name was found for the document.
            this.extension = FormatDetector.detectExtension(this.fileName);
        }

        if (this.uri == null) {
            return;
        }

        // An empty extension keeps ErrorListener's toUpperCase calls and the store query off a
        // null value.
        if (this.extension == null) {
            this.extension = "";
        }

        this.videoView = findViewById(R.id.video);

        this.controls = new ControlsOverlay(this, this);

        this.videoView.setVideoURI(Uri.parse(this.uri));

        this.videoView.requestFocus();
        this.videoView.start();

        this.videoView.setOnPreparedListener(new PreparedListener(this));
        this.videoView.setOnErrorListener(new ErrorListener(this));

        this.adLayout = findViewById(R.id.ad_layout);
        this.adSpace = findViewById(R.id.ad_space);

        // The cast requires the concrete activity to be AudioPlayerActivity, which owns the
        // adManager field. The ad container and the enabled flag are set before loadAds runs.
        AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this;

        AdManager adManager = new AdManager(audioPlayerActivity, audioPlayerActivity.adLayout);

        audioPlayerActivity.adManager = adManager;

        adManager.adContainer = audioPlayerActivity.adSpace;
        adManager.adsEnabled = true;

        adManager.loadAds();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_player_menu, menu);

        return true;
    }

    public abstract void onExit();

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Up navigation finishes first and then runs the subclass exit hook.
        if (itemId == android.R.id.home) {
            finish();

            onExit();

            return true;
        }

        if (itemId == R.id.action_share_file) {
            AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this;

            MediaUtils.shareFile(audioPlayerActivity, audioPlayerActivity.uri);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
