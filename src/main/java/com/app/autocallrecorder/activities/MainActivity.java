/*
 * Main screen: it shows RecordedFragment, a navigation drawer, a search box and a clickable
 * banner, and it runs the record-calls prompt, rate-us and exit dialogs. Drawer items and the
 * banner all go through onClick, which either navigates at once or waits for onDrawerClosed; both
 * paths end in navigateTo, which shows an interstitial first. showRecordCallsPrompt leads into
 * showRateDialog, which counts its calls in preferences and ends in the onRateFlowFinished hook.
 * Back first closes an open drawer, and otherwise shows the exit dialog and an exit ad.
 */
package com.app.autocallrecorder.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.utils.AppLinks;
import app.pnd.adshandler.AdsBannerHandler;
import app.pnd.adshandler.AdsConfig;
import app.pnd.adshandler.RateHelper;
import com.app.autocallrecorder.passwordrecovery.RecordedFragment;
import com.app.autocallrecorder.prefs.Prefs;
import com.mtool.acr.R;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
  public static String acrPrefix = "MTOOL_ACR";
  public static String cpPrefix  = "MTOOL_CP";

  private ImageView    bannerView;

  /**
   * Set once showRecordCallsPrompt runs, so the prompt and the rate check happen at most once per
   * activity instance.
   */
  private boolean      dialogShown    = false;
  /**
   * Id of the drawer item that was tapped. It is acted on only after the drawer finishes closing
   * (the banner, tapped with the drawer closed, right away), and navigateTo resets it to 0.
   */
  int                  drawerClickedId = 0;
  DrawerLayout drawerLayout;

  AdsBannerHandler     adsHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setupToolbar(toolbar);
    setTitle(getResources().getString(R.string.app_name));

      {
          dialogShown = false;

          drawerLayout = findViewById(R.id.drawer_layout);
          // Set the drawer toggle as the DrawerListener
          ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                  R.string.navigation_drawer_open, R.string.navigation_drawer_close)
          {

              @Override
              public void onDrawerClosed(View drawerView)
              {
                  super.onDrawerClosed(drawerView);
                  // Navigating after the close animation keeps the drawer from sliding over the
                  // screen being opened. A close with no item tapped navigates nowhere.
                  if (drawerClickedId != 0) navigateTo(drawerClickedId);
              }
          };

          // The toggle both draws the hamburger icon and receives the close events that run
          // deferred navigation.
          drawerLayout.setDrawerListener(mDrawerToggle);
          mDrawerToggle.syncState();

          NavigationView navigationView = findViewById(R.id.nav_view);

          boolean setPassRecovery = Prefs.getBoolean(this, "PREF_PASSWORD_RECOVERY_ENABLE", false);

          if (setPassRecovery) {
          }

          FragmentManager fragmentManager = getSupportFragmentManager();
          FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

          // The recordings list is the only content fragment; it replaces whatever is in the
          // container on each onCreate.
          RecordedFragment recordedFragment = RecordedFragment.newInstance(null);
          fragmentTransaction.replace(R.id.sample_content_fragment, recordedFragment);
          fragmentTransaction.commit();
          initDrawer();

      }

      adsHelper = new AdsBannerHandler();
      adsHelper.init(this);
      bannerView = findViewById(R.id.iv_banner);
    // Banner clicks go through onClick and reach navigateTo with iv_banner, which opens
    // AdsConfig.BANNER_LINK.
    bannerView.setOnClickListener(this);
  }

  public void initDrawer() {

  }



  public void showRecordCallsPrompt()
  {
    if (dialogShown)
      return;
    dialogShown = true;
    Boolean recordCalls = Prefs.getBoolean(this, "PREF_RECORD_CALLS", true);
    Boolean disableDialog = Prefs.getBoolean(this, "PREF_RECORD_CALLS_DONT", false);
    // The dialog appears only when recording is off and the user has not opted out; otherwise the
    // flow goes straight to the rate check.
    if (!recordCalls && !disableDialog)
    {

      AlertDialog.Builder adb = new AlertDialog.Builder(this);
      adb.setMessage(R.string.doalog_msg_call_record_disable);
      adb.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          Prefs.putBoolean(MainActivity.this, "PREF_RECORD_CALLS", true);
        }
      });
      adb.setNegativeButton(R.string.cancel, null);
      LayoutInflater inflater = getLayoutInflater();
      View dialogView = inflater.inflate(R.layout.view_dont_show_check_box, null);

      CheckBox cv = dialogView.findViewById(R.id.cv_dont_shoe_again);
      cv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          // The opt-out is saved the moment the box is toggled, whichever button then closes the
          // dialog.
          Prefs.putBoolean(MainActivity.this, "PREF_RECORD_CALLS_DONT", isChecked);

        }
      });

      adb.setView(dialogView);
      AlertDialog alert = adb.create();
      // Any way of closing the prompt, whether enable, cancel or outside touch, continues to the
      // rate check.
      alert.setOnDismissListener(new DialogInterface.OnDismissListener()
      {

        @Override
        public void onDismiss(DialogInterface dialog)
        {
          showRateDialog(MainActivity.this);
        }
      });
      alert.show();
    }
    else
    {
      showRateDialog(this);
    }
  }

  public void showRateDialog(final Context ctx)
  {
    // Counts calls in preferences across launches. With the threshold 7, the 7th call resets the
    // count to 0 and shows the dialog, and calls 1 to 6 skip straight to onRateFlowFinished.
    int rateusCount = Prefs.getInt(this, "PREF_RATE_US_COUNT", 0);
    rateusCount++;
    Prefs.putInt(this, "PREF_RATE_US_COUNT", rateusCount);

    if (rateusCount >= 7)
    {
      final String appName = ctx.getString(R.string.app_name);

      Prefs.putInt(this, "PREF_RATE_US_COUNT", 0);
      android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
      adb.setTitle(ctx.getString(R.string.rate) + " " + appName);
      adb.setPositiveButton(ctx.getString(R.string.rate) + " " + ctx.getString(R.string.now),
          new android.app.AlertDialog.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

              new RateHelper().openRateLink(MainActivity.this, getResources().getDrawable(R.mipmap.icon));
            }
          });
      adb.setNeutralButton(R.string.remind_me_later, new android.app.AlertDialog.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.cancel();
        }
      });

      adb.setIcon(R.drawable.ic_icon_small);
      adb.setMessage(ctx.getString(R.string.rate_msg_1) + " " + appName + ", " + ctx.getString(R.string.rate_msg_2));
      android.app.AlertDialog alert = adb.create();
      // Both buttons and a dismissal reach onRateFlowFinished, just as the no-dialog branch does.
      alert.setOnDismissListener(new DialogInterface.OnDismissListener()
      {

        @Override
        public void onDismiss(DialogInterface dialog)
        {
          onRateFlowFinished(MainActivity.this);
        }
      });
      alert.show();
    }
    else
    {
      onRateFlowFinished(this);
    }
  }

  public void onRateFlowFinished(Context ctx)
  {
  }

  public void showAds()
  {
    // Creates the helper if onCreate has not done so, so showAds can run in any state.
    if(adsHelper == null)
    {
      adsHelper = new AdsBannerHandler();
    }
    adsHelper.showInterstitial(this, false);
  }

  @Override
  public void onBackPressed()
  {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // An open drawer consumes the back press; the exit dialog and exit ad appear only with the
    // drawer closed.
    if (drawer.isDrawerOpen(GravityCompat.START))
    {
      drawer.closeDrawer(GravityCompat.START);
    }
    else
    {
        showExitDialog(this);
        if (adsHelper != null)
        {
            adsHelper.showExitAd(this);
        }

    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);

    // Associate searchable configuration with the SearchView
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
    {

      @Override
      public boolean onQueryTextSubmit(String query)
      {
        // Submitted text opens SearchActivity with it as the "query" extra.
        startActivity(new Intent(MainActivity.this, SearchActivity.class).putExtra("query", query));
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText)
      {
        // Returning false leaves typing to the SearchView's default behaviour.
        return false;
      }
    });
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Handle action bar item clicks here.
    boolean consumed = true;
    int id = item.getItemId();

    // noinspection SimplifiableIfStatement
    if (id == R.id.action_settings)
    {

      // The toolbar settings item goes through the same navigation as the drawer, including its
      // interstitial.
      navigateTo(id);

    }
    else
    {
      consumed = super.onOptionsItemSelected(item);
    }

    return consumed;
  }

  private void navigateTo(int id)
  {
    // The pending id is cleared first so that a later drawer close with no new tap does not run
    // this action again.
    drawerClickedId = 0;
    showAds();
    // Handle navigation view item clicks here.
    if (id == R.id.tv_recording)
    {
      // nothing to do
    }
    else if (id == R.id.tv_setting)
    {

      startActivity(new Intent(MainActivity.this, SettingsActivity.class));

    }

    else if (id == R.id.action_settings)
    {
      startActivity(new Intent(MainActivity.this, SettingsActivity.class));

    }
    else if (id == R.id.tv_rate_app)
    {
      new RateHelper().openRateLink(MainActivity.this, getResources().getDrawable(R.mipmap.icon));
    }
    else if (id == R.id.tv_share_app)
    {
      new AppLinks().shareApp(MainActivity.this);
    }
    else if (id == R.id.tv_more_app)
    {
      new AppLinks().moreApps(MainActivity.this);
    }
    else if (id == R.id.tv_feedback)
    {
      new AppLinks().sendFeedback(MainActivity.this);
    }
    else if (id == R.id.tv_privacy)
    {
      // NEW_TASK plus the catch keep a missing browser or a bad URI from crashing the screen; the
      // failure is only printed.
      try
      {
        Uri uri = Uri.parse("http://vendor.example/apppages?pagename=privacy-policy");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (id == R.id.iv_banner)
    {
      try
      {
        Uri uri = Uri.parse(AdsConfig.BANNER_LINK);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Handles drawer item clicks and the banner image; with the drawer open the action runs later
   * from onDrawerClosed, otherwise right away.
   */
  @Override
  public void onClick(View v)
  {

    drawerClickedId = v.getId();
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START))
    {
      // the click is handled in onDrawerClosed
      drawer.closeDrawer(GravityCompat.START);
    }
    else
    {
      // a closed drawer fires no close event, so the click is handled here
      navigateTo(drawerClickedId);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

  }

  private void showExitDialog(Context ctx)
  {

    AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
    adb.setTitle(ctx.getResources().getString(R.string.app_name));
    adb.setIcon(R.drawable.icon2);
    adb.setMessage("Want to exit from app?");

    adb.setPositiveButton("MORE APPS", new AlertDialog.OnClickListener()
    {

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // "MORE APPS" leaves the app running behind the opened link; only "EXIT" finishes the
        // activity.
        dialog.cancel();
        new AppLinks().moreApps(MainActivity.this);

      }
    });

    adb.setNegativeButton("EXIT", new AlertDialog.OnClickListener()
    {

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
        finish();
      }
    });

    AlertDialog alert = adb.create();
    alert.show();
  }

}
