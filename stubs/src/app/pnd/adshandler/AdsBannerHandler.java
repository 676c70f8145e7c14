package app.pnd.adshandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the maker's ads handler SDK, which no registry serves: each banner is a plain
 * placeholder view that shows, and interstitials show nothing.
 */
public class AdsBannerHandler {

    public void init(Activity activity) {
    }

    public View createBanner(Activity activity) {
        return placeholder(activity);
    }

    public View getBannerView(Activity activity) {
        return placeholder(activity);
    }

    public View getBanner(Activity activity) {
        return placeholder(activity);
    }

    public View getSecondBanner(Activity activity) {
        return placeholder(activity);
    }

    public View getThirdBanner(Activity activity) {
        return placeholder(activity);
    }

    public void showInterstitial(Activity activity, boolean force) {
    }

    public void showExitAd(Activity activity) {
    }

    private View placeholder(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.GRAY);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }
}
