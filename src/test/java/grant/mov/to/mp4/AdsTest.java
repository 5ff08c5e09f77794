/*
 * Drives the main screen, both players, the selected-files screen, the fake interstitial and the
 * billing screen under Robolectric, and checks which activities they start. Before acting, each
 * check drains the shadow application's queue of started intents through startedIntents, so later
 * counts see only what the action under test started. refreshes turns a run of Refresh taps into a
 * string of 1s and 0s. adsIn counts ad starts and remembers the latest ad intent in lastAd.
 * PlayerState's counters outlive activities, so setUp zeroes them first.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import grant.app.revenue.AdMobInAppBillingActivity;
import grant.fake.ads.FakeInterstitialAdsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import state.PlayerState;

/**
 * Job 13 and 12: the house-ad screen every sixth refresh and on counted exits, its items from the
 * assets and their close rules, and the billing screen that stays unpaid unless a purchase is
 * reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;
    private TestDevice device;
    /**
     * Set by adsIn to the most recent intent for the fake interstitial. The first test builds the
     * ad screen from it.
     */
    private Intent lastAd;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new TestDevice();
        // The video-reading permission is granted up front so screens that read the video store
        // find it already granted.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        // the counters outlive the screens, and so the tests
        PlayerState.getInstance().adCounter = 0;
        PlayerState.getInstance().exitCounter = 0;
    }

    @Test
    public void sevenRefreshesShowTheHouseAdTwiceWithAnAssetItem() throws Exception {
        MenuOptionsActivity main = videosTab(Robolectric.buildActivity(MenuOptionsActivity.class).setup().get());
        // With the counter at zero, the first tap starts the ad and the next five do not. So of
        // seven taps only the first and the seventh give 1.
        assertEquals("1000001", refreshes(main, 7));

        // The ad screen is built from the intent the seventh tap started. Its displayed name picks
        // the matching entry in fakeAds.json, whose fields the views must show.
        FakeInterstitialAdsActivity ad = Robolectric.buildActivity(FakeInterstitialAdsActivity.class, lastAd).setup().get();
        JSONObject item = assetItem(ad.adsNameText.getText().toString());
        assertEquals(item.getString("description"), ad.descriptionText.getText().toString());
        assertEquals(item.getString("button_text"), ad.openButtonText.getText().toString());
        ad.openButton.performClick();
        // Passing null takes the last started intent of any kind. The open button must start a
        // VIEW intent for the item's link.
        Intent open = lastStarted(null);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(item.getString("link"), open.getDataString());
    }

    @Test
    public void refreshCycleCarriesOverToANewMainScreen() throws Exception {
        ActivityController<MenuOptionsActivity> first = Robolectric.buildActivity(MenuOptionsActivity.class).setup();
        // Three taps on the first screen give 100. Taps four to seven on the second screen then
        // give 0001, so the seventh tap overall starts the ad again even though the first activity
        // was destroyed.
        assertEquals("100", refreshes(videosTab(first.get()), 3));
        first.pause().stop().destroy();
        MenuOptionsActivity second = videosTab(Robolectric.buildActivity(MenuOptionsActivity.class).setup().get());
        assertEquals("0001", refreshes(second, 4));
    }

    @Test
    public void houseAdClosesAtOnceOrOnlyAfterItsCountdown() throws Exception {
        boolean closable = false, timed = false;
        // The item a new ad screen shows can differ between builds. Up to 100 screens are built
        // until both a closable item and a timed one have been seen, and the timed path is checked
        // only the first time.
        for (int tries = 0; tries < 100 && !(closable && timed); tries++) {
            ActivityController<FakeInterstitialAdsActivity> controller =
                    Robolectric.buildActivity(FakeInterstitialAdsActivity.class).setup();
            FakeInterstitialAdsActivity ad = controller.get();
            JSONObject item = assetItem(ad.adsNameText.getText().toString());

            // dark backgrounds get white text, light ones black
            int background = ((ColorDrawable) ad.parentLayout.getBackground()).getColor();
            assertEquals(Color.parseColor(item.getString("color")), background);
            // A background with luminance 0.2, for example, must get white text, and one with 0.7
            // black text.
            int text = ColorUtils.calculateLuminance(background) < 0.4 ? Color.WHITE : Color.BLACK;
            assertEquals(text, ad.adsNameText.getCurrentTextColor());
            assertEquals(text, ad.openButtonText.getCurrentTextColor());

            if (item.getBoolean("can_close")) {
                closable = true;
                assertEquals(View.VISIBLE, ad.cancelIcon.getVisibility());
                assertEquals(View.GONE, ad.timeLeftText.getVisibility());
                ad.cancelIcon.performClick();
                assertTrue(ad.isFinishing());
            } else if (!timed) {
                timed = true;
                // For an item with time_seconds 5, the countdown starts at "5". Idling 4500 ms
                // leaves "1", and Back does nothing while the cancel icon stays hidden. Only the
                // last 500 ms show the icon and let Back finish the screen.
                long millis = item.getInt("time_seconds") * 1000L;
                assertEquals(String.valueOf(item.getInt("time_seconds")), ad.timeLeftText.getText().toString());
                assertEquals(View.GONE, ad.cancelIcon.getVisibility());
                ShadowLooper.idleMainLooper(millis - 500, TimeUnit.MILLISECONDS);
                assertEquals("1", ad.timeLeftText.getText().toString());
                ad.onBackPressed();
                assertFalse(ad.isFinishing());
                assertEquals(View.GONE, ad.cancelIcon.getVisibility());

                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                assertEquals(View.VISIBLE, ad.cancelIcon.getVisibility());
                assertEquals(View.GONE, ad.timeLeftText.getVisibility());
                ad.onBackPressed();
                assertTrue(ad.isFinishing());
            }
            // Each screen is torn down before the next one is built.
            controller.pause().stop().destroy();
        }
        assertTrue("both kinds of item shown", closable && timed);
    }

    @Test
    public void removeAdsStaysUnpaidAndCancelClosesTheBillingScreen() throws Exception {
        MenuOptionsActivity main = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        // Drains earlier starts so the check below sees only what the tap started.
        startedIntents();
        // only Play Store installs open the billing screen
        clickMenu(main, R.id.remove_ads);
        assertTrue(startedIntents().isEmpty());

        AdMobInAppBillingActivity billing = openBilling(main);
        View removeAds = billing.findViewById(R.id.remove_ads);
        removeAds.performClick();
        // The button actions run after a short delay, so 200 ms of looper time lets them complete
        // before the checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // With no purchase reported, the button stays shown, the status reads false, shouldShowAds
        // still holds, and the screen stays open.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertEquals(Boolean.FALSE, billing.purchaseStatus.getValue());
        assertTrue(AdMobInAppBillingActivity.shouldShowAds(main));
        assertFalse(billing.isFinishing());

        billing.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(billing.isFinishing());
    }

    @Test
    public void storedPurchaseStopsEveryAdAndHidesRemoveAds() throws Exception {
        AdMobInAppBillingActivity billing = openBilling(Robolectric.buildActivity(MenuOptionsActivity.class).setup().get());
        // The reported purchase is stored, so a main screen built afterwards reads it.
        billing.iapConnector.reportPurchaseForTest();
        assertEquals(Boolean.TRUE, billing.purchaseStatus.getValue());

        MenuOptionsActivity main = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        // Lets pending main-thread work apply the stored status to the menu and the ad banner.
        ShadowLooper.idleMainLooper();
        assertFalse(toolbarMenu(main).findItem(R.id.remove_ads).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
        // With the purchase stored, seven refreshes start no ad, where an unpaid run gives
        // 1000001.
        assertEquals("0000000", refreshes(videosTab(main), 7));

        openPlayer(VideoPlayerActivity.class, "a.mp4").onBackPressed();
        Robolectric.buildActivity(SelectedFilesActivity.class).setup().get().onBackPressed();
        // Neither exit, by the video player or by the selected-files screen, started any activity.
        assertTrue(startedIntents().isEmpty());
    }

    @Test
    public void exitsShowTheAdOnTheirCount() throws Exception {
        // the two players share one count: every second exit, by Back or by Up, shows the ad
        startedIntents();
        // V opens the video player and A the audio player. Even indexes leave by Back and odd ones
        // by Up, so mixing screens and exit kinds still gives ads on exits one, three and five.
        String order = "VAAVV", shown = "";
        for (int i = 0; i < order.length(); i++) {
            Activity exiting = order.charAt(i) == 'V' ? openPlayer(VideoPlayerActivity.class, "a.mp4")
                    : openPlayer(AudioPlayerActivity.class, "b.mp3");
            if (i % 2 == 0) {
                exiting.onBackPressed();
            } else {
                clickUp(exiting);
            }
            assertTrue(exiting.isFinishing());
            shown += adsIn(startedIntents());
        }
        assertEquals("10101", shown);

        // the selected-files screen shows it on every exit
        SelectedFilesActivity files = Robolectric.buildActivity(SelectedFilesActivity.class).setup().get();
        files.onBackPressed();
        assertEquals(1, adsIn(startedIntents()));
        // A fresh screen is built so the Up exit is counted apart from the Back exit.
        files = Robolectric.buildActivity(SelectedFilesActivity.class).setup().get();
        clickUp(files);
        assertTrue(files.isFinishing());
        assertEquals(1, adsIn(startedIntents()));
    }

    /**
     * Selects tab index 1, the Videos page, and runs pending main-thread work so its fragment is
     * ready.
     */
    private static MenuOptionsActivity videosTab(MenuOptionsActivity main) {
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps Refresh the given times; each tap gives "1" when it started the house ad, else "0". */
    private String refreshes(MenuOptionsActivity main, int times) {
        // Drains earlier starts so each position in the string counts only its own tap.
        startedIntents();
        String shown = "";
        for (int i = 0; i < times; i++) {
            clickMenu(main, R.id.action_refresh);
            shown += adsIn(startedIntents());
        }
        return shown;
    }

    private AdMobInAppBillingActivity openBilling(MenuOptionsActivity main) {
        // Reporting the Play Store as installer makes the remove-ads item open the billing screen.
        // The drain before the tap lets lastStarted find only that start.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        startedIntents();
        clickMenu(main, R.id.remove_ads);
        Intent intent = lastStarted(AdMobInAppBillingActivity.class);
        return Robolectric.buildActivity(AdMobInAppBillingActivity.class, intent).setup().get();
    }

    /** Opens a player with the intent the Output list sends for a real file in the storage folder. */
    private Activity openPlayer(Class<? extends Activity> type, String name) throws Exception {
        // The file is made in the storage folder and addressed by an external-storage document URI
        // of primary: plus its name. The extra key is VIDEO_URI_TAG for the video player and
        // AUDIO_URI_TAG for any other type.
        File file = TestDevice.makeVideo(device.storage, name, 1);
        Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + file.getName());
        Intent intent = new Intent(app, type).putExtra(type == VideoPlayerActivity.class ? "VIDEO_URI_TAG" : "AUDIO_URI_TAG", uri.toString());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void clickMenu(Activity activity, int id) {
        // Idling first lets the menu be built before the lookup. The item must be visible or the
        // test fails before the click.
        ShadowLooper.idleMainLooper();
        assertTrue(toolbarMenu(activity).findItem(id).isVisible());
        toolbarMenu(activity).performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the toolbar's Up button. */
    private static void clickUp(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> found = new ArrayList<>();
        // The Up button is found through the toolbar's navigation content description, and the
        // first matching view is clicked.
        toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ArrayList<Intent> startedIntents() {
        ArrayList<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so one call empties the queue.
        // Callers rely on this to discard starts they don't check.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    private int adsIn(ArrayList<Intent> started) {
        int ads = 0;
        for (Intent intent : started) {
            if (isFor(intent, FakeInterstitialAdsActivity.class)) {
                // Remembers the latest ad intent, besides counting it.
                lastAd = intent;
                ads++;
            }
        }
        return ads;
    }

    /** The last started intent for the given screen, or the last one of all with null. */
    private Intent lastStarted(Class<?> type) {
        Intent last = null;
        // This also drains the queue, so any other start since the last drain is dropped.
        for (Intent intent : startedIntents()) {
            if (type == null || isFor(intent, type)) {
                last = intent;
            }
        }
        assertTrue("started " + type, last != null);
        return last;
    }

    private static boolean isFor(Intent intent, Class<?> type) {
        // An intent without an explicit component never matches.
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private JSONObject assetItem(String name) throws Exception {
        // Reads the whole asset as a UTF-8 JSON array and returns the object whose name the ad
        // screen shows. An unknown name fails the test.
        JSONArray items = new JSONArray(new String(app.getAssets().open("fakeAds.json").readAllBytes(), StandardCharsets.UTF_8));
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) {
                return items.getJSONObject(i);
            }
        }
        throw new AssertionError("not an asset item: " + name);
    }
}
