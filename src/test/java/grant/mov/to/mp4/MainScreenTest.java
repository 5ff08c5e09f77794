/*
 * Drives the main activity under Robolectric to check which toolbar items each tab shows, what
 * each app-menu item starts or displays, and when the rating prompt appears across launches. Each
 * launch is a fresh MenuOptionsActivity from start(), which idles the main looper so posted work
 * has run before any assertion. clickMenu taps one visible item and hands back the single activity
 * it started, or null. State that must carry from launch to launch lives in the "apprater"
 * preferences, and ratingPrompt remembers the last dialog it returned so each prompt is seen only
 * once.
 */
package grant.mov.to.mp4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import state.ActivityRefresher;

/**
 * Job 1 and 14: the main screen's menu per tab, the app menu's intents and dialogs, and the
 * rating prompt's timing and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Installer package name that selects the Play link set; a null installer selects the
     * rate_us_amazon link set instead.
     */
    private static final String PLAY = "com.android.vending";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built before every test for its setup alone; the instance itself is not kept.
        new TestDevice();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
    }

    @Test
    public void eachTabShowsItsOwnMenuItems() {
        MenuOptionsActivity main = start();
        // Visible titles per tab, joined by commas in menu order; the third tab shows no items, so
        // its joined string is empty.
        String[] expected = {
                "Remove ads,Share app,Rate us,More apps,Privacy policy,Contact us,Language,Exit",
                "Search,Refresh,Sort files,Scroll to top,Scroll to bottom",
                ""};
        for (int tab = 0; tab < 3; tab++) {
            main.tabLayout.getTabAt(tab).select();
            // Idling lets the tab-selection callback and the menu refresh run before menuMode and
            // item visibility are read.
            ShadowLooper.idleMainLooper();
            assertEquals(tab, main.menuMode);
            String shown = "";
            Menu menu = menu(main);
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    // Only visible items are joined, so items belonging to other tabs are skipped;
                    // e.g. tab 1 yields "Search,Refresh,Sort files,Scroll to top,Scroll to
                    // bottom".
                    shown += (shown.isEmpty() ? "" : ",") + menu.getItem(i).getTitle();
                }
            }
            assertEquals(expected[tab], shown);
        }
    }

    @Test
    public void shareRateMoreAppsAndPolicyOpenTheirPagesForEachStore() {
        String name = app.getString(R.string.app_name);
        String pkg = app.getPackageName();
        // The same checks run twice, with no installer and with PLAY, because the store links
        // depend on the recorded installer.
        for (String installer : new String[] {null, PLAY}) {
            app.getPackageManager().setInstallerPackageName(pkg, installer);
            // The expected store link is the chosen prefix string followed directly by the package
            // name, with no separator.
            String store = app.getString(installer == null ? R.string.rate_us_amazon : R.string.rate_us_play_store) + pkg;
            MenuOptionsActivity main = start();

            Intent chooser = clickMenu(main, R.id.action_share);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(app.getString(R.string.prompt_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            // The shared text is the app name, a newline, then the same store link that Rate us
            // opens.
            assertEquals(name + "\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));

            assertView(store, clickMenu(main, R.id.action_rate_us));
            // More apps differs by store: with no installer it is the store link plus
            // "&showAll=1", with PLAY a fixed resource string.
            assertView(installer == null ? store + "&showAll=1" : app.getString(R.string.more_apps_play_store),
                    clickMenu(main, R.id.action_more_apps));
        }
        MenuOptionsActivity main = start();
        assertView(app.getString(R.string.privacy_policy), clickMenu(main, R.id.action_privacy_policy));
        // Exit starts no activity and only finishes the screen.
        assertNull(clickMenu(main, R.id.action_exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void contactUsOpensAnEmailAppOrSaysThereIsNone() {
        MenuOptionsActivity main = start();
        // With no app resolving mailto, Contact us starts nothing and shows an alert instead.
        assertNull(clickMenu(main, R.id.action_contact_us));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.prompt_email_client_not_found), shadowOf(notice).getMessage().toString());
        // Idling after the click lets the dismissal go through before isShowing is checked.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());

        // an email app is installed
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registering an activity with a SENDTO filter on the mailto scheme makes the package
        // manager resolve the email intent, which switches Contact us to the chooser path.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        Intent chooser = clickMenu(main, R.id.action_contact_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The data is the bare mailto scheme; the recipient travels in EXTRA_EMAIL rather than in
        // the URI.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {"support@developer.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void languageOpensTheSystemScreenOrBeforeApi33TheAppsOwnList() throws Exception {
        MenuOptionsActivity main = start();
        // At the runner's own SDK level, Language opens the system per-app locale screen,
        // addressed by a package: URI.
        Intent settings = clickMenu(main, R.id.action_language);
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // SDK_INT and the default locale are process-wide statics, so both are saved here and
        // restored in finally to keep later tests unaffected.
        int sdk = Build.VERSION.SDK_INT;
        Locale locale = Locale.getDefault();
        // Setting SDK_INT to 32 through reflection makes the app take its pre-33 branch, which
        // shows its own language list.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertNull(clickMenu(main, R.id.action_language));
            androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ListView rows = list.getListView();
            int last = rows.getAdapter().getCount() - 1;
            // the last row only matches its language when both lists keep step all the way
            assertEquals("Vietnamese", rows.getAdapter().getItem(last));
            shadowOf(rows).performItemClick(last);
            ShadowLooper.idleMainLooper();
            assertFalse(list.isShowing());
            // the screen comes again in the chosen language
            MenuOptionsActivity shown = ActivityRefresher.getInstance().activity;
            assertTrue(shown != main);
            assertEquals("vi", shown.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The JVM default locale changes as well, which is why finally restores it.
            assertEquals("vi", Locale.getDefault().getLanguage());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ratingPromptComesOnTheSecondLaunchADayOnUntilDontAsk() {
        // Mode 0 is private mode; these are the records the rater keeps between launches.
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        start();
        assertNull(ratingPrompt());
        // The first launch records a count of 1 and shows no prompt.
        assertEquals(1, rater.getLong("launch_count", 0));
        // a second launch on the same day does not ask
        start();
        assertNull(ratingPrompt());

        // Backdating the record makes the next launch meet both the launch-count rule and the
        // one-day rule.
        dayOld(rater);
        start();
        AlertDialog prompt = ratingPrompt();
        // The negative button closes the prompt without starting anything.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());

        // No thanks only closes it: the next launch asks again, Don't ask stops it
        start();
        prompt = ratingPrompt();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        start();
        assertNull(ratingPrompt());
        // Don't ask starts no activity, unlike the Rate button.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePageAndNeverAsksAgain() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), PLAY);
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        // With the record already one launch and a day old, this first start is enough to show the
        // prompt.
        dayOld(rater);
        start();
        AlertDialog prompt = ratingPrompt();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        // The positive button opens the same Play link that the menu's Rate us opens.
        assertView(app.getString(R.string.rate_us_play_store) + app.getPackageName(), shadowOf(app).getNextStartedActivity());
        start();
        assertNull(ratingPrompt());
    }

    /** Writes the rater's record as one launch made a day and an hour ago. */
    private static void dayOld(SharedPreferences rater) {
        // 25 * 60 * 60 * 1000 is 90,000,000 ms, an hour past a full day; commit writes
        // synchronously so the next start reads the new values.
        rater.edit().putLong("launch_count", 1L)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
    }

    /**
     * getLatestDialog keeps returning an old dialog when a later launch shows none, so the last
     * one returned is kept to tell a new prompt from a stale one.
     */
    private Dialog lastSeen;

    /** The rating prompt shown since the last call, or null. */
    private AlertDialog ratingPrompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists, when it is the one already returned, or when it has
        // been dismissed.
        if (latest == null || latest == lastSeen || !latest.isShowing()) {
            return null;
        }
        lastSeen = latest;
        // The title check keeps some other dialog from being taken for the prompt.
        assertEquals(app.getString(R.string.rate_app), shadowOf((AlertDialog) latest).getTitle().toString());
        return (AlertDialog) latest;
    }

    private MenuOptionsActivity start() {
        // setup takes the activity through create, start and resume; idling afterwards flushes
        // posted work such as the rating prompt.
        MenuOptionsActivity main = Robolectric.buildActivity(MenuOptionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    private static Menu menu(MenuOptionsActivity main) {
        // The items live on the activity's Toolbar menu, not on a separate options menu.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps a visible menu item and returns the one activity it started, or null. */
    private Intent clickMenu(MenuOptionsActivity main, int id) {
        // Visibility is asserted first because performIdentifierAction would still run an item
        // hidden on the current tab.
        assertTrue(menu(main).findItem(id).isVisible());
        menu(main).performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A second started activity must be absent, so each click starts at most one.
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }
}
