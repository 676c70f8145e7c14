package app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.engine.SlotConfig;

/**
 * Stand-in for the maker's SDK links: share the app, more apps and feedback, from the ads
 * configuration in SlotConfig.
 */
public class AppLinks {

    public void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, SlotConfig.SHARE_TEXT + " " + SlotConfig.SHARE_URL);
        activity.startActivity(Intent.createChooser(share, null));
    }

    public void moreApps(Activity activity) {
        String url = TextUtils.isEmpty(SlotConfig.MORE_APPS_MORE_URL)
                ? SlotConfig.developerPageUrl : SlotConfig.MORE_APPS_MORE_URL;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sendFeedback(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SlotConfig.FEEDBACK_EMAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        activity.startActivity(mail);
    }
}
