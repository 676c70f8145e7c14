package app.pnd.adshandler;

import app.ads.engine.SlotConfig;

/**
 * Stand-in for the ads handler SDK's settings: where the home screen's banner image leads.
 */
public class AdsConfig {

    public static String BANNER_LINK = SlotConfig.developerPageUrl;
}
