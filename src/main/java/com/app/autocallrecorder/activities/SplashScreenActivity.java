package com.app.autocallrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ads.engine.AdsEngine;
import app.ads.engine.AdsServer;
import app.ads.engine.LocalAdStore;

/**
 * Launcher screen: counts the launch, starts the ads configuration engine and goes on to the
 * recordings list.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the engine starts, so the engine sees this launch's count.
        AdsServer.launchCount = new LocalAdStore(this).getAndIncrementLaunchCount();
        AdsEngine.getInstance().start(MainActivity.acrPrefix, this, true);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack, so back from the list does not return
        // to it.
        finish();
    }
}
