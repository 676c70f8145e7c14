/*
 * Wraps the default shared preferences to persist the data hub version, the raw ads response text
 * and an app launch counter, writing each change with a synchronous commit through one reused
 * editor.
 */
package app.ads.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalAdStore {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public LocalAdStore(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = prefs.edit();
    }

    public String getDataHubVersion() {
        return prefs.getString("_data_hub_version", AdsServer.defaultDataHubVersion);
    }

    public void setDataHubVersion(String datahubVersion) {
        editor.putString("_data_hub_version", datahubVersion);
        editor.commit();
    }

    public void setAdsResponse(String adsResponse) {
        editor.putString("_ads_response", adsResponse);
        editor.commit();
    }

    public String getAdsResponse() {
        // The default argument is built eagerly, so a new AdsServer is constructed on every call
        // even when a stored response exists.
        return prefs.getString("_ads_response", new AdsServer(context).getDefaultResponse());
    }

    // Returns the stored launch count and saves it incremented by one.
    public String getAndIncrementLaunchCount() {
        // First call returns "1" and stores "2"; non-numeric stored text makes parseInt throw.
        String count = prefs.getString("_applaunch_count", "1");
        setAppLaunchCount("" + (Integer.parseInt(count) + 1));
        return count;
    }

    public void setAppLaunchCount(String launchCount) {
        editor.putString("_applaunch_count", launchCount);
        editor.commit();
    }

}
