package app.ads.engine;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the maker's ads server: the version check and the ads request, each an HTTP GET of the
 * address that AdsEngine builds, and the built-in answer used when the server fails.
 */
public class AdsServer {

    /**
     * Base addresses; AdsEngine appends the app key and the device's details to build adsUrl and
     * versionCheckUrl.
     */
    public static String adsBaseUrl = "http://vendor.example/adservice/ads?key=";
    public static String versionCheckBaseUrl = "http://vendor.example/adservice/version?key=";
    /**
     * Stays null until AdsEngine builds it. While null, new URL throws and get returns null, the
     * same as a failed request.
     */
    public static String adsUrl;
    public static String versionCheckUrl;

    /**
     * Kept as text. SplashScreenActivity sets it from LocalAdStore before the engine starts.
     */
    public static String launchCount = "1";
    public static String defaultDataHubVersion = "0";
    public static String emptyResponse = "";
    public static String successMessage = "success";

    private final Context context;

    public AdsServer(Context context) {
        this.context = context;
    }

    public String fetchAds() {
        return get(adsUrl);
    }

    public String fetchVersion() {
        return get(versionCheckUrl);
    }

    /**
     * The body as text, or null when the request fails or the answer is not 200 OK.
     */
    private String get(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Both limits are 10 s. The read limit applies to each blocking read, not to the whole
            // body.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code other than 200 gives null, so callers cannot tell it apart from a network
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early non-200 return and the exception path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The built-in configuration: the rate and share links point at the app's store page, the share
     * text is the app's label and more apps is the developer's page.
     */
    public String getDefaultResponse() {
        // Built from the package name alone, so the default needs no server data.
        String storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        AdsResponse response = new AdsResponse();
        response.message = successMessage;
        response.updateKey = defaultDataHubVersion;

        AdItem rate = new AdItem();
        rate.type = SlotConfig.rateAppKey;
        rate.rateUrl = storeUrl;
        response.adsResponses.add(rate);

        AdItem share = new AdItem();
        share.type = SlotConfig.shareAppKey;
        share.shareText = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        share.shareUrl = storeUrl;
        response.adsResponses.add(share);

        AdItem more = new AdItem();
        more.type = SlotConfig.moreAppKey;
        more.moreUrl = SlotConfig.developerPageUrl;
        response.adsResponses.add(more);
        // Returned as JSON text, the same form fetchAds gives back.
        return new Gson().toJson(response);
    }
}
