package com.app.autocallrecorder.activities;

import android.os.Bundle;

import com.app.autocallrecorder.passwordrecovery.SettingsFragment;
import com.mtool.acr.R;

/**
 * Holds the settings screen under a toolbar with back.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_fragment);
        setTitle(R.string.settings);

        // Only on first creation. After recreation the fragment manager restores the existing
        // SettingsFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SettingsFragment.newInstance()).commit();
        }
    }
}
