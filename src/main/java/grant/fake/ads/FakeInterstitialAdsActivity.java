/*
 * Shows a full-screen in-app ad chosen at random from the list AdsListLoader returns. It fills the
 * texts, shows an asset image as a square as wide as the screen, and tints the background with the
 * item's color. The background's luminance then picks white or black for the texts and icons. The
 * item's canClose flag decides between showing the close icon at once and running a countdown of
 * timeSeconds. Back presses are ignored until canClose is true. onDestroy cancels the countdown
 * timer, which is started only for items that cannot close.
 */
package grant.fake.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import app.callbacks.CallbackHub;
import app.callbacks.AdsListLoader;

import app.convert.MediaUtils;

import com.bumptech.glide.Glide;

import grant.mov.to.mp4.R;

import java.util.ArrayList;
import java.util.Random;

import listeners.CancelAdClickListener;
import listeners.OpenAdClickListener;

import model.AdItem;

import countdown.AdsCountdown;
import countdown.AdsCountdownTimer;

public class FakeInterstitialAdsActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public FakeInterstitialAdsActivity activityRef = null;
    public TextView timeLeftText;
    public TextView descriptionText;
    public TextView adsNameText;
    public ImageView cancelIcon;
    public ImageView adsImage;
    public RelativeLayout openButton;
    public TextView openButtonText;
    public ImageView openButtonIcon;
    public RelativeLayout parentLayout;
    public AdsCountdown countdownTimer;
    /**
     * Read by onBackPressed. It is set from the ad item, or to true when there is no item to show.
     */
    public boolean canClose;
    /**
     * Holds AdItem elements, cast back at selection. It can become null if the loader returns
     * null, and the size check handles that case.
     */
    public ArrayList adsList = new ArrayList();
    
    @Override
    public final void onBackPressed() {
        // Back is ignored while canClose is false. With no ad item, onCreate sets it to true.
        if (canClose) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_fake_interstitial_ads);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        activityRef = FakeInterstitialAdsActivity.this;
        timeLeftText = findViewById(R.id.time_left);
        descriptionText = findViewById(R.id.ads_description);
        adsNameText = findViewById(R.id.ads_name);
        cancelIcon = findViewById(R.id.cancel_ads);
        adsImage = findViewById(R.id.ads_image);
        openButton = findViewById(R.id.button_open_ads);
        openButtonText = findViewById(R.id.button_open_ads_text);
        openButtonIcon = findViewById(R.id.button_open_ads_icon);
        parentLayout = findViewById(R.id.parent_layout);
        AdItem adItem = null;
        
        // If loading throws, the error is logged and adsList keeps its empty initial list, so no
        // item is picked and the screen falls through to canClose = true.
        try {
            adsList = new AdsListLoader().load(activityRef);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adsList != null && adsList.size() >= 1) {

            int adsListSize = adsList.size();
            Random random = new Random();
            // nextInt(n) returns 0 to n-1 and needs n above 0, which the size check guarantees.
            // For example, a size of 3 gives index 0, 1 or 2.
            int nextAdsIndex = random.nextInt(adsListSize);

            if (nextAdsIndex < adsList.size()) {
                adItem = (AdItem) adsList.get(nextAdsIndex);
            }
        }
        if (adItem != null) {

            descriptionText.setText(adItem.description);
            openButtonText.setText(adItem.buttonText);
            adsNameText.setText(adItem.name);

            String adsSlug = adItem.imageFile;

            // An empty file name skips both the resize and the image load, so the image view keeps
            // its layout size and content.
            if (!adsSlug.isEmpty()) {
                
                try {
                    
                    // Sets width and height both to the display width, so a 1080-pixel-wide screen
                    // gets a 1080x1080 image area. If this fails, the error is logged and the
                    // image still loads at the layout size.
                    WindowManager wm = (WindowManager) activityRef.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int displayWidth = size.x;
                    
                    adsImage.getLayoutParams().width = displayWidth;
                    adsImage.getLayoutParams().height = displayWidth;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The file is read from the app's assets folder. fitCenter scales it to fit inside
                // the square while keeping its aspect ratio.
                Glide.with(activityRef.getApplicationContext())
                    .load("file:///android_asset/fakeAds_images/" + adsSlug)
                    .fitCenter()
                    .into(adsImage);
            }

            // A result of -1 skips the whole color block, leaving the layout's background and text
            // colors unchanged.
            int backgroundColor = MediaUtils.parseColor(adItem.color);

            if (backgroundColor != -1) {

                parentLayout.setBackgroundColor(backgroundColor);
                
                // Luminance runs from 0 (black) to 1 (white). Mid gray #808080 gives about 0.22,
                // which is below 0.4, so it gets white text. Pure white gives 1.0 and gets black
                // text.
                boolean isDarkColor = (ColorUtils.calculateLuminance(backgroundColor) < 0.4);

                if (isDarkColor) {
                    openButtonText.setTextColor(Color.WHITE);
                    descriptionText.setTextColor(Color.WHITE);
                    adsNameText.setTextColor(Color.WHITE);
                    timeLeftText.setTextColor(Color.WHITE);
                    // A MULTIPLY filter in white leaves the icon's own colors, while the black
                    // branch below turns the icons black.
                    cancelIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                } else {
                    openButtonText.setTextColor(Color.BLACK);
                    descriptionText.setTextColor(Color.BLACK);
                    timeLeftText.setTextColor(Color.BLACK);
                    adsNameText.setTextColor(Color.BLACK);
                    cancelIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }
            }

            // This also drives onBackPressed. The timer branch below runs only when this is false.
            canClose = adItem.canClose;
            
            if (canClose) {
                cancelIcon.setVisibility(View.VISIBLE);
                timeLeftText.setVisibility(View.GONE);
            } else {
                timeLeftText.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.GONE);
            }
            
            // The listener is attached even when the icon is GONE, so it takes effect whenever the
            // icon becomes visible.
            cancelIcon.setOnClickListener(new CancelAdClickListener(activityRef));

            openButton.setOnClickListener(new OpenAdClickListener(this, adItem));
            
            if (!canClose) {
                // Converts seconds to milliseconds as a long, so 5 seconds becomes 5000. The
                // countdown duration and the timer both get this value.
                long adsTime = adItem.timeSeconds * 1000L;
                // The countdown keeps the time text view and the timer it starts. The CallbackHub
                // with code 8 is handed to it to be called from the countdown.
                countdownTimer = new AdsCountdown(adsTime, new CallbackHub(activityRef, 8));
                countdownTimer.timeText = timeLeftText;
                (countdownTimer.timer = new AdsCountdownTimer(countdownTimer, adsTime)).start();
            }
        } else {
            // With no item, no listeners or timer are set up, so allowing back is the only way to
            // leave this screen.
            canClose = true;
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer exists only for items that cannot close. Cancelling it stops ticks from
        // reaching views after this activity is destroyed.
        if (countdownTimer != null && countdownTimer.timer != null) {
            countdownTimer.timer.cancel();
        }
    }
}
