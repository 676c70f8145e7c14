package com.app.autocallrecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.activities.SettingsActivity;
import com.app.autocallrecorder.activities.SplashScreenActivity;
import com.app.autocallrecorder.prefs.Prefs;
import com.mtool.acr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import app.ads.engine.AdsServer;
import app.ads.engine.SlotConfig;
import app.pnd.adshandler.AdsConfig;
import app.host.AdsServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's ads flow under Robolectric against AdsServerStandIn, which serves whatever JSON
 * is in the answers file.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mtool.acr";
    private Context app;
    private File answers;
    private AdsServerStandIn server;
    /**
     * Unique for each run, so asserted values cannot be left over in static fields from an earlier
     * test.
     */
    private final String token = "t" + System.nanoTime();

    @Before
    public void setUp() throws IOException {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        Prefs.putBoolean(app, "IS_FILE_MOVED", true);
        answers = File.createTempFile("answers", ".json");
        server = new AdsServerStandIn(answers);
        AdsServer.adsBaseUrl = server.address("ads");
        AdsServer.versionCheckBaseUrl = server.address("version");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in server's answers: a version and the ads entries (JSON objects) and campaign. */
    private void serve(String version, String ads) throws IOException {
        FileWriter out = new FileWriter(answers);
        // The single file holds both answers: the version check under "version" and the ads body
        // under "ads".
        out.write("{\"version\":{\"message\":\"success\",\"app_status\":\"" + version + "\"},\"ads\":" + ads + "}");
        out.close();
    }

    private static String ads(String version, String entries, String campaign) {
        return "{\"message\":\"success\",\"update_key\":\"" + version + "\",\"adsresponse\":[" + entries + "],\"cp\":" + campaign + "}";
    }

    /** The app's start, which starts the engine. */
    private void launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Lets pending work run so the engine has finished before anything is asserted.
        Phone.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newVersionIsFetchedCachedAndParsedThenServedFromTheCache() throws Exception {
        serve(token, ads(token, "{\"type\":\"shareapp\",\"sharetext\":\"first " + token + "\",\"shareurl\":\"https://s.example\"}", "{}"));
        launch();
        assertEquals("first " + token, SlotConfig.SHARE_TEXT);
        assertEquals("https://s.example", SlotConfig.SHARE_URL);

        // Same version as before, so the cached answer is kept and the new share text is ignored.
        serve(token, ads(token, "{\"type\":\"shareapp\",\"sharetext\":\"second " + token + "\"}", "{}"));
        launch();
        assertEquals("first " + token, SlotConfig.SHARE_TEXT);

        // A new version makes the engine fetch and parse the ads again.
        serve(token + "b", ads(token + "b", "{\"type\":\"shareapp\",\"sharetext\":\"second " + token + "\"}", "{}"));
        launch();
        assertEquals("second " + token, SlotConfig.SHARE_TEXT);
    }

    @Test
    public void failedServerGivesTheDefault() {
        // With the server stopped, every request fails.
        server.stop();
        // Cleared so the asserts can only pass if this launch applied the default.
        SlotConfig.RATE_APP_RATE_URL = "";
        SlotConfig.MORE_APPS_MORE_URL = "";
        launch();
        assertEquals(STORE_PAGE, SlotConfig.RATE_APP_RATE_URL);
        assertEquals(SlotConfig.developerPageUrl, SlotConfig.MORE_APPS_MORE_URL);
        Intent share = tapDrawerItem(startMain(), R.id.tv_share_app);
        // The default share text is the app's label, a space, then the store page.
        assertEquals("Auto Call Recorder " + STORE_PAGE, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shortOrUnreadableAnswersAreReplacedByTheDefault() throws Exception {
        // An ads answer with no entries is replaced by the default.
        serve(token, "{\"message\":\"success\"}");
        SlotConfig.RATE_APP_RATE_URL = "";
        launch();
        assertEquals(STORE_PAGE, SlotConfig.RATE_APP_RATE_URL);

        // A JSON string of an HTML error page, 275 chars in all, sent in place of the ads object.
        StringBuilder page = new StringBuilder("\"<html>");
        for (int i = 0; i < 20; i++) page.append("server error ");
        // A new version, so the engine fetches again instead of reusing the cached answer.
        serve(token + "b", page.append("</html>\"").toString());
        SlotConfig.RATE_APP_RATE_URL = "";
        launch();
        assertEquals(STORE_PAGE, SlotConfig.RATE_APP_RATE_URL);
    }

    @Test
    public void eachEntryTypeLandsInItsSlotFields() throws Exception {
        String[] types = {"top_banner", "BOTTOM_BANNER", "full_ads", "launch_full_ads", "exit_full_ads", "native_medium",
                "native_large", "rateapp", "feedback", "updates", "moreapp"};
        // A skipped type and an unknown type come first; the later entries prove parsing goes on
        // past them.
        StringBuilder entries = new StringBuilder("{\"type\":\"first_ads\",\"ad_id\":\"skipped\"},{\"type\":\"mystery\",\"ad_id\":\"unknown\"}");
        for (String type : types) {
            entries.append(",{\"type\":\"").append(type).append("\",\"ad_id\":\"").append(type).append(token)
                    .append("\",\"provider_id\":\"p-").append(type).append("\",\"email\":\"").append(type).append("@example.org\"}");
        }
        entries.append(",{\"type\":\"etc\",\"etc1\":\"e1").append(token).append("\",\"etc5\":\"e5\"}");
        entries.append(",{\"type\":\"admob_static\",\"admob_banner_id\":\"b").append(token).append("\",\"admob_full_id\":\"f\"}");
        serve(token, ads(token, entries.toString(),
                "{\"cpname\":\"house" + token + "\",\"navigation_count\":\"5\",\"is_start\":\"yes\",\"camp_click_link\":\"https://cp.example\"}"));
        launch();

        assertEquals("top_banner" + token, SlotConfig.TOP_BANNER_AD_ID);
        assertEquals("p-top_banner", SlotConfig.TOP_BANNER_PROVIDER_ID);
        assertEquals("BOTTOM_BANNER" + token, SlotConfig.BOTTOM_BANNER_AD_ID);
        assertEquals("full_ads" + token, SlotConfig.FULL_ADS_AD_ID);
        assertEquals("launch_full_ads" + token, SlotConfig.LAUNCH_FULL_ADS_AD_ID);
        assertEquals("exit_full_ads" + token, SlotConfig.EXIT_FULL_ADS_AD_ID);
        assertEquals("native_medium" + token, SlotConfig.NATIVE_MEDIUM_AD_ID);
        assertEquals("native_large" + token, SlotConfig.NATIVE_LARGE_AD_ID);
        assertEquals("rateapp" + token, SlotConfig.RATE_APP_AD_ID);
        // For feedback the asserted field is the email, not the ad id.
        assertEquals("feedback@example.org", SlotConfig.FEEDBACK_EMAIL);
        assertEquals("updates" + token, SlotConfig.UPDATES_AD_ID);
        assertEquals("moreapp" + token, SlotConfig.MORE_APPS_AD_ID);
        assertEquals("e1" + token, SlotConfig.ETC1);
        assertEquals("e5", SlotConfig.ETC5);
        assertEquals("b" + token, SlotConfig.ADMOB_BANNER_ID);
        assertEquals("f", SlotConfig.ADMOB_FULL_ID);

        assertEquals("house" + token, SlotConfig.CP_NAME);
        assertEquals("5", SlotConfig.CP_NAVIGATION_COUNT);
        assertEquals("yes", SlotConfig.CP_IS_START);
        // is_exit is absent from the campaign, so its field stays null.
        assertNull(SlotConfig.CP_IS_EXIT);
        assertEquals("https://cp.example", SlotConfig.CP_CAMP_CLICK_LINK);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        return main;
    }

    @Test
    public void everySeventhVisitAsksForARating() {
        // Visits 1 to 6 show no dialog, and the seventh opens the rate dialog.
        for (int visit = 1; visit < 7; visit++) {
            startMain();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        MainActivity main = startMain();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Auto Call Recorder", shadowOf(rate).getTitle().toString());
        // Set after the dialog opens, which shows the button reads the URL when clicked.
        SlotConfig.RATE_APP_RATE_URL = "market://details?id=com.mtool.acr";
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(Uri.parse("market://details?id=com.mtool.acr"), shadowOf(main).getNextStartedActivity().getData());
        // Rating resets the visit counter to 0.
        assertEquals(0, Prefs.getInt(app, "PREF_RATE_US_COUNT", -1));
    }

    /** The frames the screen would draw; the drawer slides as each one is drawn. */
    private static void drawFrames(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second, so the drawer's slide can complete.
        for (int frame = 0; frame < 60; frame++) {
            // Nothing draws under the test, so the drawer's slide is advanced by hand.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private Intent tapDrawerItem(MainActivity main, int id) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(id).performClick();
        // More frames, so any slide the click started finishes before the next tap.
        drawFrames(drawer);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerLinksAndTheExitDialogStartTheRightIntents() throws Exception {
        serve(token, ads(token, "{\"type\":\"shareapp\",\"sharetext\":\"Try it\",\"shareurl\":\"https://s.example\"},"
                + "{\"type\":\"moreapp\",\"moreurl\":\"https://more.example\"},"
                + "{\"type\":\"feedback\",\"email\":\"help@vendor.example\"},"
                + "{\"type\":\"rateapp\",\"rateurl\":\"market://details?id=com.mtool.acr\"}", "{}"));
        launch();
        MainActivity main = startMain();

        Intent share = tapDrawerItem(main, R.id.tv_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try it https://s.example", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("https://more.example"), tapDrawerItem(main, R.id.tv_more_app).getData());
        Intent mail = tapDrawerItem(main, R.id.tv_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:help@vendor.example"), mail.getData());
        assertEquals(Uri.parse("market://details?id=com.mtool.acr"), tapDrawerItem(main, R.id.tv_rate_app).getData());
        // The privacy link is fixed in the app and does not come from the served entries.
        assertEquals(Uri.parse("http://vendor.example/apppages?pagename=privacy-policy"), tapDrawerItem(main, R.id.tv_privacy).getData());
        assertEquals(SettingsActivity.class.getName(), tapDrawerItem(main, R.id.tv_setting).getComponent().getClassName());
        main.findViewById(R.id.iv_banner).performClick();
        // The banner opens AdsConfig.BANNER_LINK whatever the server sent.
        assertEquals(Uri.parse(AdsConfig.BANNER_LINK), shadowOf(main).getNextStartedActivity().getData());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to exit from app?", shadowOf(exit).getMessage().toString());
        // Yes on the exit dialog opens the more-apps page served above.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(Uri.parse("https://more.example"), shadowOf(main).getNextStartedActivity().getData());
        main.onBackPressed();
        // No on the exit dialog is the choice that finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertTrue(main.isFinishing());
    }
}
