/*
 * Loads per-slot ad and app settings, from a cached response or from the network, and publishes
 * them as static fields of SlotConfig. start writes the request URLs into AdsServer statics and
 * creates the server, store and item list on first use. It then either runs VersionCheckTask or
 * parses the cached text directly. VersionCheckTask compares the stored data version with the
 * server's and either reparses the cache or runs AdsFetchTask. Every path ends in parseResponse,
 * which dispatches items through parseSlaveAds, applies the campaign and caches the accepted text
 * and version in LocalAdStore for the next launch. start must run before either task, because both
 * tasks use the server and store it creates.
 */
package app.ads.engine;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class AdsEngine
{
  /**
   * Created eagerly when the class loads, so getInstance needs no null check. The lock on
   * getInstance covers only the return of this field, not later calls such as start.
   */
  private static AdsEngine instance = new AdsEngine();
  Activity activity;
  private CampaignInfo campaignInfo;
  /**
   * Holds the object Gson produced in the latest parseResponse call that reached the parse step.
   */
  private AdsResponse adsResponse;
  /**
   * Raw text given to the latest parseResponse call. It is recorded before any validation, so it
   * can hold rejected or default text.
   */
  private String lastResponse;
  /**
   * Reused list holding the current response's items. It is cleared and refilled for each
   * successful response that has items, then handed to parseSlaveAds.
   */
  private ArrayList<AdItem> slaveAds;
  /**
   * Network side of the engine: it fetches the version and the ads, and it supplies the default
   * response used on every fallback path below.
   */
  private AdsServer server;
  /**
   * Persistent cache of the last accepted response text and its data version. It is read by start
   * and by VersionCheckTask.
   */
  private LocalAdStore localStore;

  public static synchronized AdsEngine getInstance()
  {
    return instance;
  }

  // Fills in the ads and version check URLs with device details
  private String buildUrls(String filename, Context context) {
	    // The country parameter comes from the SIM's ISO country code, not from the device locale.
	    String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();

	    // Default label, kept in lower case when the density matches none of the exact values
	    // below.
	    String screenSize = "hdpi";

	    String version = "1";
	    // Sends the package versionCode. If the lookup throws, the query carries version=1.
	    try {
	      version = "" + context.getPackageManager().getPackageInfo(
	    		  context.getPackageName(), 0).versionCode;
	    } catch (Exception e) {
	    }

	    try {
	      float density = context.getResources().getDisplayMetrics().density;
	      // These are exact float comparisons. For example, density 2.0 gives XHDPI, while 2.625
	      // matches nothing and leaves the hdpi default.
	      if (density == 0.75F) {
	        screenSize = "LDPI";
	      } else if (density == 1.0F) {
	        screenSize = "MDPI";
	      } else if (density == 1.5F) {
	        screenSize = "HDPI";
	      } else if (density == 2.0F) {
	        screenSize = "XHDPI";
	      } else if (density == 3.0F) {
	        screenSize = "XXHDPI";
	      } else if (density == 4.0F) {
	        screenSize = "XXXHDPI";
	      }

	    } catch (Exception e) {
	    }

	    // Read from the AdsServer static at this moment, so the URL carries whatever count was set
	    // before start ran.
	    String launchCount = "" + AdsServer.launchCount;

	    // Holds the platform SDK level, which is sent as the osversion parameter.
	    String appVersion = "" + Build.VERSION.SDK_INT;

	    // filename is appended right after the base URL with no separator, followed by the device
	    // parameters. For example: base + key +
	    // "&country=us&screen=XHDPI&launchcount=3&version=12&osversion=28".
	    AdsServer.adsUrl = AdsServer.adsBaseUrl + filename + "&country=" + country + "&screen=" + screenSize + "&launchcount=" + launchCount + "&version=" + version + "&osversion=" + appVersion;

	    // Uses the same query string on the version-check base, so both requests describe the
	    // device identically.
	    AdsServer.versionCheckUrl = AdsServer.versionCheckBaseUrl + filename + "&country=" + country + "&screen=" + screenSize + "&launchcount=" + launchCount + "&version=" + version + "&osversion=" + appVersion;

	    return "";
	  }
  /**
   * context must be an Activity, or the cast below throws after the URLs have already been
   * written. apiKey becomes the filename part of both URLs.
   */
  public void start(String apiKey, Context context, final boolean forwardClick)
  {
    // The URLs are rebuilt on every call, so a later start with another key or launch count
    // replaces the static URLs.
    buildUrls(apiKey, context);
    
    System.out.println("Final Ads Service URL is " + AdsServer.adsUrl);
    System.out.println("Final Ads Service version check url is " + AdsServer.versionCheckUrl);

    this.activity = ((Activity)context);

    // Each helper is created only on the first call. Later calls reuse them, and they keep the
    // context passed the first time.
    if (this.server == null) {
      this.server = new AdsServer(context);
    }
    if (this.slaveAds == null) {
      this.slaveAds = new ArrayList();
    }
    if (this.campaignInfo == null) {
      this.campaignInfo = new CampaignInfo();
    }
    if (this.localStore == null) {
      this.localStore = new LocalAdStore(context);
    }
    System.out.println("Enginev2 Going to Parse data  1");
    // true checks the server version first and may download ads. false applies the cached response
    // with no network request.
    if (forwardClick)
        new VersionCheckTask().execute(new Void[0]);
    else
      parseResponse(this.localStore.getAdsResponse());
  }

  /**
   * Short, missing or unreadable input is swapped for the server default. On success the entries
   * and campaign are copied into SlotConfig, and the version and raw text are cached.
   */
  private void parseResponse(String response)
  {
    System.out.println("Enginev2 got response to parse 5 " + response);

    Gson gson = new Gson();
    // Set before any check runs, so this can hold text that is then rejected.
    this.lastResponse = response;
    try
    {
      // The length cutoff is inclusive: a 100-character string is swapped for the default, while a
      // 101-character string goes on to Gson.
      if ((response == null) || (response.length() <= 100))
      {
        parseResponse(this.server.getDefaultResponse());
      }
      else
      {
        System.out.println("0555 checking 01");
        // Text equal to the empty marker, ignoring case, is neither applied nor replaced by the
        // default. SlotConfig keeps its earlier values.
        if ((response != null) && (!response.equalsIgnoreCase(AdsServer.emptyResponse)))
        {
          System.out.println("0555 checking 02");
          this.adsResponse = gson.fromJson(response, AdsResponse.class);
          
          System.out.println("0555 checking 03");

          // Any other message leaves SlotConfig and the cache untouched, with no fallback to the
          // default. A missing message makes equalsIgnoreCase throw, and the catch below then uses
          // the default response.
          if ((this.adsResponse != null) && (this.adsResponse.message.equalsIgnoreCase(AdsServer.successMessage)))
          {
            System.out.println("0555 checking 04");
            // An absent or empty item list skips item dispatch, but the campaign and cache steps
            // below still run.
            if ((this.adsResponse.adsResponses != null) && (this.adsResponse.adsResponses.size() > 0))
            {
          	  System.out.println("0555 checking 05");
              // slaveAds is cleared first, so only this response's entries are applied.
              this.slaveAds.clear();
              for (AdItem item : this.adsResponse.adsResponses) {
                this.slaveAds.add(item);
              }

              if ((this.slaveAds != null) && (this.slaveAds.size() > 0)) {
                parseSlaveAds(this.slaveAds);
              }

             System.out.println("ding check " + SlotConfig.SHARE_URL + " " + SlotConfig.SHARE_TEXT);

            }
           

            // The campaign is applied whether or not the response had items.
            if (this.adsResponse.cpConfig != null) {
          	  System.out.println("0555 checking 06");
              applyCampaign(this.adsResponse.cpConfig);
            }

            // Stored only after a successful parse. VersionCheckTask later compares the server
            // status against this updateKey to decide whether the cache is current.
            this.localStore.setDataHubVersion(this.adsResponse.updateKey);
            // Saved as raw text. A later start with forwardClick false parses exactly this string
            // again.
            this.localStore.setAdsResponse(response);
          }
        }
      }

      System.out.println("Enginev2 Going to Parse got response message is   6 getting server ads" + response);
    }
    catch (Exception e)
    {
      System.out.println(" Enginev2 Exception get ad data " + e);
      // Any exception, such as malformed JSON from Gson or a failure in parseSlaveAds, falls back
      // to the default. SlotConfig values written before the failure stay in place.
      parseResponse(this.server.getDefaultResponse());
    }
  }

  /**
   * Walks the items in list order and copies each recognised type's fields into that type's
   * SlotConfig statics. Types are compared ignoring case, and unmatched types are ignored. A later
   * item of the same type overwrites the values from an earlier one.
   */
  private void parseSlaveAds(List<AdItem> localSlaveAds)
  {
    if ((localSlaveAds != null) && (localSlaveAds.size() > 0))
    {
     System.out.println("0555 checking loadSlaveAdResponse");
      for (int i = 0; i < localSlaveAds.size(); i++)
      {
        // items of the skipped type are ignored
        if (!localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.firstAdsKey)) {
          // The top banner, bottom banner, full, launch full, exit full, native medium, native
          // large and rate-app branches each copy the same fifteen fields, including src.
          if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.topBannerKey))
          {
        	 System.out.println("0555 checking Type Top Banner");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_TOP_BANNER value is " + String.valueOf(localSlaveAds.get(i)));
            // Values are assigned as they come, so a field absent from the JSON sets this slot's
            // SlotConfig value to null.
            SlotConfig.TOP_BANNER_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.TOP_BANNER_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.TOP_BANNER_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.TOP_BANNER_AD_ID = localSlaveAds.get(i).adId;
           
            SlotConfig.TOP_BANNER_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.TOP_BANNER_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.TOP_BANNER_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.TOP_BANNER_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.TOP_BANNER_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.TOP_BANNER_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.TOP_BANNER_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.TOP_BANNER_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.TOP_BANNER_VERSION = localSlaveAds.get(i).version;
            SlotConfig.TOP_BANNER_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.TOP_BANNER_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.bottomBannerKey))
          {
        	  System.out.println("0555 checking Type Bottom Banner");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_BOTTOM_BANNER value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.BOTTOM_BANNER_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.BOTTOM_BANNER_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.BOTTOM_BANNER_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.BOTTOM_BANNER_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.BOTTOM_BANNER_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.BOTTOM_BANNER_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.BOTTOM_BANNER_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.BOTTOM_BANNER_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.BOTTOM_BANNER_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.BOTTOM_BANNER_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.BOTTOM_BANNER_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.BOTTOM_BANNER_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.BOTTOM_BANNER_VERSION = localSlaveAds.get(i).version;
            SlotConfig.BOTTOM_BANNER_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.BOTTOM_BANNER_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.fullAdsKey))
          {
        	  System.out.println("0555 checking Type Full Ads");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_FULL_ADS value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.FULL_ADS_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.FULL_ADS_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.FULL_ADS_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.FULL_ADS_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.FULL_ADS_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.FULL_ADS_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.FULL_ADS_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.FULL_ADS_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.FULL_ADS_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.FULL_ADS_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.FULL_ADS_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.FULL_ADS_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.FULL_ADS_VERSION = localSlaveAds.get(i).version;
            SlotConfig.FULL_ADS_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.FULL_ADS_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.launchFullAdsKey))
          {
        	  System.out.println("0555 checking Type Top Launch Full Ads");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_LAUNCH_FULL_ADS value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.LAUNCH_FULL_ADS_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.LAUNCH_FULL_ADS_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.LAUNCH_FULL_ADS_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.LAUNCH_FULL_ADS_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.LAUNCH_FULL_ADS_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.LAUNCH_FULL_ADS_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.LAUNCH_FULL_ADS_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.LAUNCH_FULL_ADS_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.LAUNCH_FULL_ADS_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.LAUNCH_FULL_ADS_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.LAUNCH_FULL_ADS_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.LAUNCH_FULL_ADS_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.LAUNCH_FULL_ADS_VERSION = localSlaveAds.get(i).version;
            SlotConfig.LAUNCH_FULL_ADS_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.LAUNCH_FULL_ADS_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.exitFullAdsKey))
          {
        	  System.out.println("0555 checking Type FULL ADS");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_EXIT_FULL_ADS value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.EXIT_FULL_ADS_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.EXIT_FULL_ADS_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.EXIT_FULL_ADS_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.EXIT_FULL_ADS_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.EXIT_FULL_ADS_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.EXIT_FULL_ADS_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.EXIT_FULL_ADS_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.EXIT_FULL_ADS_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.EXIT_FULL_ADS_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.EXIT_FULL_ADS_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.EXIT_FULL_ADS_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.EXIT_FULL_ADS_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.EXIT_FULL_ADS_VERSION = localSlaveAds.get(i).version;
            SlotConfig.EXIT_FULL_ADS_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.EXIT_FULL_ADS_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.nativeSmallKey))
          {
        	  // Native small items are matched but only logged, so no SlotConfig field changes.
        	  System.out.println("0555 checking Type NATIVE SMALL");
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.nativeMediumKey))
          {
        	  System.out.println("0555 checking Type NATIVE MEDIUM");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_NATIVE_MEDIUM value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.NATIVE_MEDIUM_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.NATIVE_MEDIUM_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.NATIVE_MEDIUM_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.NATIVE_MEDIUM_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.NATIVE_MEDIUM_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.NATIVE_MEDIUM_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.NATIVE_MEDIUM_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.NATIVE_MEDIUM_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.NATIVE_MEDIUM_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.NATIVE_MEDIUM_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.NATIVE_MEDIUM_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.NATIVE_MEDIUM_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.NATIVE_MEDIUM_VERSION = localSlaveAds.get(i).version;
            SlotConfig.NATIVE_MEDIUM_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.NATIVE_MEDIUM_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.nativeLargeKey))
          {
        	  System.out.println("0555 checking Type NATIVE LARGE");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_NATIVE_LARGE value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.NATIVE_LARGE_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.NATIVE_LARGE_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.NATIVE_LARGE_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.NATIVE_LARGE_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.NATIVE_LARGE_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.NATIVE_LARGE_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.NATIVE_LARGE_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.NATIVE_LARGE_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.NATIVE_LARGE_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.NATIVE_LARGE_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.NATIVE_LARGE_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.NATIVE_LARGE_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.NATIVE_LARGE_VERSION = localSlaveAds.get(i).version;
            SlotConfig.NATIVE_LARGE_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.NATIVE_LARGE_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.rateAppKey))
          {
        	  System.out.println("0555 checking Type RATE APP");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_RATE_APP value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.RATE_APP_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.RATE_APP_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.RATE_APP_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.RATE_APP_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.RATE_APP_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.RATE_APP_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.RATE_APP_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.RATE_APP_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.RATE_APP_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.RATE_APP_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.RATE_APP_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.RATE_APP_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.RATE_APP_VERSION = localSlaveAds.get(i).version;
            SlotConfig.RATE_APP_MORE_URL = localSlaveAds.get(i).moreUrl;
            SlotConfig.RATE_APP_SRC = localSlaveAds.get(i).src;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.feedbackKey))
          {
        	  System.out.println("0555 checking Type FEEDBACK");

            System.out.println(" Enginev2 Parging tag Slave.TYPE_FEEDBACK value is " + String.valueOf(localSlaveAds.get(i)));
            // The feedback, updates and more-apps branches copy the same fields as the banner
            // branches except src.
            SlotConfig.FEEDBACK_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.FEEDBACK_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.FEEDBACK_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.FEEDBACK_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.FEEDBACK_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.FEEDBACK_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.FEEDBACK_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.FEEDBACK_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.FEEDBACK_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.FEEDBACK_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.FEEDBACK_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.FEEDBACK_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.FEEDBACK_VERSION = localSlaveAds.get(i).version;
            SlotConfig.FEEDBACK_MORE_URL = localSlaveAds.get(i).moreUrl;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.updatesKey))
          {
            System.out.println(" Enginev2 Parging tag Slave.TYPE_UPDATES value is " + localSlaveAds.get(i).updateType + " " + localSlaveAds.get(i).appUrl);
            SlotConfig.UPDATES_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.UPDATES_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.UPDATES_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.UPDATES_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.UPDATES_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.UPDATES_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.UPDATES_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.UPDATES_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.UPDATES_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.UPDATES_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.UPDATES_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.UPDATES_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.UPDATES_VERSION = localSlaveAds.get(i).version;
            SlotConfig.UPDATES_MORE_URL = localSlaveAds.get(i).moreUrl;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.moreAppKey))
          {
            System.out.println(" Enginev2 Parging tag Slave.TYPE_MORE_APPS value is " + String.valueOf(localSlaveAds.get(i)));
            SlotConfig.MORE_APPS_PROVIDER_ID = localSlaveAds.get(i).providerId;
            SlotConfig.MORE_APPS_CLICK_LINK = localSlaveAds.get(i).clickLink;
            SlotConfig.MORE_APPS_START_DATE = localSlaveAds.get(i).startDate;
            SlotConfig.MORE_APPS_AD_ID = localSlaveAds.get(i).adId;
            SlotConfig.MORE_APPS_NAVIGATION = localSlaveAds.get(i).navigation;
            SlotConfig.MORE_APPS_CALL_NATIVE = localSlaveAds.get(i).callNative;
            SlotConfig.MORE_APPS_RATE_APP_TEXT = localSlaveAds.get(i).rateAppText;
            SlotConfig.MORE_APPS_RATE_URL = localSlaveAds.get(i).rateUrl;
            SlotConfig.MORE_APPS_EMAIL = localSlaveAds.get(i).email;
            SlotConfig.MORE_APPS_UPDATE_TYPE = localSlaveAds.get(i).updateType;
            SlotConfig.MORE_APPS_APP_URL = localSlaveAds.get(i).appUrl;
            SlotConfig.MORE_APPS_PROMPT_TEXT = localSlaveAds.get(i).promptText;
            SlotConfig.MORE_APPS_VERSION = localSlaveAds.get(i).version;
            SlotConfig.MORE_APPS_MORE_URL = localSlaveAds.get(i).moreUrl;
          }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.etcKey))
          {
        	  System.out.println("0555 checking Type ETC");

        	  
            // Etc items set only the five extra values, and their other fields are ignored.
            SlotConfig.ETC1 = localSlaveAds.get(i).extra1;
            SlotConfig.ETC2 = localSlaveAds.get(i).extra2;
            SlotConfig.ETC3 = localSlaveAds.get(i).extra3;
            SlotConfig.ETC4 = localSlaveAds.get(i).extra4;
            SlotConfig.ETC5 = localSlaveAds.get(i).extra5;
          }else if (localSlaveAds.get(i).type
                  .equalsIgnoreCase(SlotConfig.shareAppKey)) {

            System.out.println("0555 checking Type SHARE");
                // Share items set only the share text and URL. The log line in parseResponse reads
                // these two after dispatch.
                SlotConfig.SHARE_TEXT = localSlaveAds.get(i).shareText;
                SlotConfig.SHARE_URL = localSlaveAds.get(i).shareUrl;
              }
          else if (localSlaveAds.get(i).type.equalsIgnoreCase(SlotConfig.admobStaticKey))
          {
        	  System.out.println("0555 checking Type ADMOB STATIC ");
            System.out.println("1110 here is am ");

            // These four ids are taken only from items of this type, and no other branch writes
            // them.
            SlotConfig.ADMOB_NATIVE_MEDIUM_ID = localSlaveAds.get(i).admobNativeMediumId;
            SlotConfig.ADMOB_BANNER_ID = localSlaveAds.get(i).admobBannerId;
            SlotConfig.ADMOB_FULL_ID = localSlaveAds.get(i).admobFullId;
            SlotConfig.ADMOB_NATIVE_LARGE_ID = localSlaveAds.get(i).admobNativeLargeId;
            System.out.println("1110checking slave " + SlotConfig.ADMOB_BANNER_ID + " " + SlotConfig.ADMOB_FULL_ID + " " + SlotConfig.ADMOB_NATIVE_LARGE_ID + " " + SlotConfig.ADMOB_NATIVE_MEDIUM_ID);
          }
        }
      }
    }
  }

  /**
   * Copies each of the campaign's eight fields into the matching CP_ static unchanged, still as
   * strings. A null campaign changes nothing.
   */
  private void applyCampaign(CampaignInfo cp)
  {
    if (cp != null)
    {
      SlotConfig.CP_NAME = cp.cpName;
      SlotConfig.CP_NAVIGATION_COUNT = cp.navigationCount;
      SlotConfig.CP_IS_START = cp.isStart;
      SlotConfig.CP_IS_EXIT = cp.isExit;
      SlotConfig.CP_START_DAY = cp.startDay;
      SlotConfig.CP_PACKAGE_NAME = cp.packageName;
      SlotConfig.CP_CAMP_IMG = cp.campImg;
      SlotConfig.CP_CAMP_CLICK_LINK = cp.campClickLink;

      System.out.println(" Enginev2 Parging tag Slave.CP  cp.cpname " + cp.cpName + " Slave.CP_camp_click_link " + SlotConfig.CP_CAMP_CLICK_LINK);
    }
  }

  /**
   * Downloads the full ads response on a background thread, then parses it in onPostExecute on the
   * main thread, so SlotConfig is written from the UI thread.
   */
  private class AdsFetchTask extends AsyncTask<Void, Void, String>
  {
    private AdsFetchTask()
    {
    }

    @Override
    protected String doInBackground(Void[] args)
    {
      // Uses the server created in start, so start must have run before this task executes.
      return AdsEngine.this.server.fetchAds();
    }

    @Override
    protected void onPostExecute(String result)
    {
      super.onPostExecute(result);
      // A null result still reaches parseResponse, where the length check swaps it for the default
      // response.
      AdsEngine.this.parseResponse(result);
    }
  }

  /**
   * Fetches the server's data version and chooses the source of the ads. If the versions match and
   * the cache holds usable text, it reparses the cache; otherwise it downloads fresh ads.
   */
  private class VersionCheckTask extends AsyncTask<Void, Void, String>
  {
    public VersionCheckTask()
    {
    }

    @Override
    protected String doInBackground(Void[] args)
    {
      return AdsEngine.this.server.fetchVersion();
    }

    @Override
    protected void onPostExecute(String result)
    {
      super.onPostExecute(result);
      try
      {
        System.out.println("Enginev2 Going to Parse got response   2" + result);

        // A null result goes straight to the default response, with no cache lookup.
        if (result != null)
        {
          Gson gson = new Gson();
          VersionResponse versionResponse = gson.fromJson(result, VersionResponse.class);
          if (versionResponse != null)
          {
            System.out.println("Enginev2 Going to Parse got response message is   3 " + versionResponse.message);
            // A non-success message also uses the default response rather than the cached text.
            if (versionResponse.message.equalsIgnoreCase(AdsServer.successMessage))
            {
              System.out.println("Enginev2 Going  is  3A Found local version as " + AdsEngine.this.localStore.getDataHubVersion() + " server version " + versionResponse.appStatus);

              // Example: if the stored version is "7" and appStatus is "7", the cached text is
              // reused. If appStatus is "8", ads are downloaded instead.
              if (AdsEngine.this.localStore.getDataHubVersion().equalsIgnoreCase(versionResponse.appStatus))
              {
                // A matching version with a cache equal to the empty marker means nothing usable
                // is stored, so ads are downloaded anyway.
                if (!AdsEngine.this.localStore.getAdsResponse().equalsIgnoreCase(AdsServer.emptyResponse))
                {
                  System.out.println("Enginev2 Going  is  3b ");

                  AdsEngine.this.parseResponse(AdsEngine.this.localStore.getAdsResponse());
                }
                else {
                  System.out.println("Enginev2 Going  is  3c");

                  new AdsFetchTask().execute(new Void[0]);
                }
              }
              else
              {
                System.out.println("Enginev2 Going to Parse got response message is   4 getting server ads");
                // The version has changed, so fresh ads are downloaded. parseResponse then stores
                // the new text and its version.
                new AdsFetchTask().execute(new Void[0]);
              }
            }
            else {
              AdsEngine.this.parseResponse(AdsEngine.this.server.getDefaultResponse());
            }
          }
        }
        else {
          AdsEngine.this.parseResponse(AdsEngine.this.server.getDefaultResponse());
        }
      }
      catch (Exception e)
      {
        System.out.println("Exception check version" + e);
        // Any exception here, such as malformed version JSON, falls back to the default response.
        AdsEngine.this.parseResponse(AdsEngine.this.server.getDefaultResponse());
      }
    }
  }
}
