package app.pnd.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.engine.SlotConfig;

/**
 * Stand-in for the ads handler SDK's rating link: opens the app's store page, or the rate address
 * that the ads configuration gave.
 */
public class RateHelper {

    public void openRateLink(Activity activity, Drawable icon) {
        String url = TextUtils.isEmpty(SlotConfig.RATE_APP_RATE_URL)
                ? "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                : SlotConfig.RATE_APP_RATE_URL;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
