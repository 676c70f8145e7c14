package com.app.autocallrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.autocallrecorder.activities.MainActivity;
import com.mtool.acr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ads.engine.AdsServer;
import app.host.AdsServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from the manifest's launcher entry with no recordings and expects the home
 * screen's empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void launcherOpensTheRecordingsList() throws Exception {
        AdsServerStandIn server = new AdsServerStandIn(new File("stubs/host/ads_server.json"));
        // AdsServer is pointed at the local server before any activity is built.
        AdsServer.adsBaseUrl = server.address("ads");
        AdsServer.versionCheckBaseUrl = server.address("version");
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so the test follows whichever
        // activity is declared as MAIN/LAUNCHER.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Phone.idle();

        TextView empty = main.findViewById(R.id.calltextv);
        // No recordings exist, so the empty-list text is shown.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No call recording found", empty.getText().toString());
        server.stop();
    }
}
