package app.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's upgrade SDK: opens the paid edition's store page. Nothing here unlocks a
 * premium feature; the purchase stays unpaid.
 */
public class UpgradeLauncher {

    public void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + ".pro")));
    }
}
