package com.app.autocallrecorder.activities;

import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.app.autocallrecorder.MySuggestionProvider;
import com.app.autocallrecorder.passwordrecovery.RecordedFragment;
import com.mtool.acr.R;

/**
 * Lists the recordings that match "query" (from MainActivity's SearchView or a recent-query
 * suggestion) and keeps the query among the recent ones.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_fragment);

        String query = getIntent().getStringExtra("query");
        setTitle(query);
        // The authority and the mode flags must match MySuggestionProvider's own setup, or saved
        // queries are not found again.
        new SearchRecentSuggestions(this, "com.mtool.acr.MySuggestionProvider",
                MySuggestionProvider.DATABASE_MODE_QUERIES | MySuggestionProvider.DATABASE_MODE_2LINES)
                .saveRecentQuery(query, null);

        // Only on first creation. After recreation the restored fragment is kept, and replacing it
        // would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, RecordedFragment.newInstance(query)).commit();
        }
    }
}
