/*
 * Recent-search suggestion provider that stores query history under a fixed authority, keeping a
 * second text line per entry.
 */
package com.app.autocallrecorder;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

  public MySuggestionProvider() {
    setupSuggestions("com.mtool.acr.MySuggestionProvider", DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
  }
}
