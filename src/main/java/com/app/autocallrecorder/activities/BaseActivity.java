package com.app.autocallrecorder.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mtool.acr.R;

/**
 * Base of the app's screens: each one sets its own Toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Every screen built with setContentWithBack gets its action bar from here.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Shows a layout that includes the toolbar, with the back arrow on it.
     */
    protected void setContentWithBack(int layoutResId) {
        setContentView(layoutResId);
        setupToolbar(findViewById(R.id.toolbar));
        // getSupportActionBar is set only because setupToolbar just ran. The layout must contain
        // R.id.toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The toolbar's back arrow leaves the screen the way the back key does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
