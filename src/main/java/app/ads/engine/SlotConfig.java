/*
 * Holds the ad engine's shared string settings as public static fields: slot names, type and flag
 * codes, labels for each network format, keys for each placement, and, per placement, a block of
 * fields built from one common suffix set. There are no methods and no initializer logic, so every
 * value is its declared literal until other code assigns to it. Nothing is final or synchronized,
 * so any write changes the value for every reader in the process, and a write made on one thread
 * is not guaranteed to be visible on another.
 */
package app.ads.engine;

/**
 * Every member is static, so an instance would hold no values of its own; read and write fields
 * through the class name.
 */
public class SlotConfig {

    /**
     * The three slot names hold the same literals as nativeSmallKey, nativeMediumKey and
     * nativeLargeKey below, so comparing against either field of a pair gives the same result
     * until one of them is reassigned.
     */
    public static String nativeSmallSlot = "native_small";
    public static String nativeMediumSlot = "native_medium";
    public static String nativeLargeSlot = "native_large";

    /**
     * Type codes are numeric text rather than ints, so they match only by exact string equality: "
     * 1" or "01" does not equal typeCodeOne. The set continues further down with typeCodeThree and
     * typeCodeOneAlt.
     */
    public static String typeCodeTwo = "2";
    public static String typeCodeOne = "1";

    /**
     * The two flags differ in case, lower-case yes and upper-case NO, so a case-sensitive equals
     * matches only that exact spelling; for example "no" does not equal flagNo.
     */
    public static String flagYes = "yes";
    public static String flagNo = "NO";

    /**
     * The four spare native codes are declared with empty literals and, being non-final, hold
     * whatever was last assigned to them.
     */
    public static String spareNativeUtilityCode1 = "";

    public static String spareNativeUtilityCode2 = "";

    public static String spareNativeUtilityCode3 = "";

    public static String spareNativeUtilityCode4 = "";

    /**
     * Each format label joins a network name and a format with underscores and is matched as a
     * whole string, so any change to spelling or case here must also be made in the text it is
     * compared against.
     */
    public static String admobNativeSmall = "Admob_Native_Small";
    public static String admobNativeMedium = "Admob_Native_Medium";
    public static String admobNativeLarge = "Admob_Native_Large";
    public static String admobBanner = "Admob_Banner";
    public static String admobFullAds = "Admob_FullAds";
    public static String startappBanner = "Startapp_Banner";
    public static String startappFullAds = "Startapp_FullAds";
    /**
     * The in-house group covers more formats than the other networks, adding icon, medium, large
     * and icon-with-text variants in two sizes.
     */
    public static String inhouseBanner = "Inhouse_Banner";
    public static String inhouseFullAds = "Inhouse_FullAds";
    public static String inhouseIcon = "Inhouse_Icon";
    public static String inhouseMedium = "Inhouse_Medium";
    public static String inhouseIconWithTextSmall = "Inhouse_Icon_With_Text_Small";
    public static String inhouseIconWithTextMedium = "Inhouse_Icon_With_Text_Medium";
    public static String inhouseLarge = "Inhouse_Large";
    public static String facebookBanner = "Facebook_Banner";
    public static String facebookNativeSmall = "Facebook_Native_Small";
    public static String facebookNativeMedium = "Facebook_Native_Medium";
    public static String facebookNativeLarge = "Facebook_Native_Large";
    /**
     * This label spells its full-screen format as Full_Page_Ads, while the other full-screen
     * labels end in FullAds, so one naming pattern cannot produce every label.
     */
    public static String facebookFullPageAds = "Facebook_Full_Page_Ads";

    /**
     * Keys such as top_banner, bottom_banner, full_ads, launch_full_ads, exit_full_ads,
     * native_medium, native_large and rateapp each share a name stem with one per-placement block
     * of fields further down; first_ads and native_small have no such block.
     */
    public static String firstAdsKey = "first_ads";
    public static String topBannerKey = "top_banner";
    public static String bottomBannerKey = "bottom_banner";

    /**
     * full_ads is a suffix of launch_full_ads and exit_full_ads, so a key matched with endsWith or
     * contains instead of equals would also match the plain full-screen key.
     */
    public static String fullAdsKey = "full_ads";
    public static String launchFullAdsKey = "launch_full_ads";
    public static String exitFullAdsKey = "exit_full_ads";
    public static String nativeSmallKey = "native_small";
    public static String nativeMediumKey = "native_medium";
    public static String nativeLargeKey = "native_large";
    /**
     * Some keys join their words without an underscore (rateapp, moreapp, shareapp) while others
     * keep one, so no single rule turns a field name into its key text.
     */
    public static String rateAppKey = "rateapp";
    public static String feedbackKey = "feedback";
    public static String updatesKey = "updates";
    public static String moreAppKey = "moreapp";
    /**
     * The ETC1 to ETC5 fields further down share this stem but form a plain numbered list rather
     * than a suffix block.
     */
    public static String etcKey = "etc";
    public static String shareAppKey = "shareapp";
    /**
     * This key has no per-placement block; the four unit ID fields near the end share its first
     * word.
     */
    public static String admobStaticKey = "admob_static";

    /**
     * The spare labels are numbered from 1, but the sequence has gaps: 35 is taken by
     * typeCodeThree and 163 to 165 never appear, so the number in a name is neither an index nor a
     * count.
     */
    public static String spareOtherLabel1 = "";

    public static String spareOtherLabel2 = "";

    public static String spareOtherLabel3 = "";

    public static String spareOtherLabel4 = "";

    public static String spareOtherLabel5 = "";

    public static String spareOtherLabel6 = "";

    public static String spareOtherLabel7 = "";

    public static String spareOtherLabel8 = "";

    public static String spareOtherLabel9 = "";

    public static String spareOtherLabel10 = "";

    public static String spareOtherLabel11 = "";

    public static String spareOtherLabel12 = "";

    public static String spareOtherLabel13 = "";

    public static String spareOtherLabel14 = "";

    public static String spareOtherLabel15 = "";

    public static String spareOtherLabel16 = "";

    public static String spareOtherLabel17 = "";

    public static String spareOtherLabel18 = "";

    public static String spareOtherLabel19 = "";

    public static String spareOtherLabel20 = "";

    public static String spareOtherLabel21 = "";

    public static String spareOtherLabel22 = "";

    public static String spareOtherLabel23 = "";

    public static String spareOtherLabel24 = "";

    public static String spareOtherLabel25 = "";

    public static String spareOtherLabel26 = "";

    public static String spareOtherLabel27 = "";

    public static String spareOtherLabel28 = "";

    public static String spareOtherLabel29 = "";

    public static String spareOtherLabel30 = "";

    public static String spareOtherLabel31 = "";

    public static String spareOtherLabel32 = "";

    public static String spareOtherLabel33 = "";

    public static String spareOtherLabel34 = "";

    /**
     * Declared among the spare labels but belongs with typeCodeOne and typeCodeTwo; its position
     * has no effect, because field order only sets initialization order and every initializer here
     * is a constant literal.
     */
    public static String typeCodeThree = "3";

    public static String spareOtherLabel36 = "";

    public static String spareOtherLabel37 = "";

    public static String spareOtherLabel38 = "";

    public static String spareOtherLabel39 = "";

    public static String spareOtherLabel40 = "";

    public static String spareOtherLabel41 = "";

    public static String spareOtherLabel42 = "";

    public static String spareOtherLabel43 = "";

    public static String spareOtherLabel44 = "";

    public static String spareOtherLabel45 = "";

    public static String spareOtherLabel46 = "";

    public static String spareOtherLabel47 = "";

    public static String spareOtherLabel48 = "";

    public static String spareOtherLabel49 = "";

    public static String spareOtherLabel50 = "";

    public static String spareOtherLabel51 = "";

    public static String spareOtherLabel52 = "";

    public static String spareOtherLabel53 = "";

    public static String spareOtherLabel54 = "";

    public static String spareOtherLabel55 = "";

    public static String spareOtherLabel56 = "";

    public static String spareOtherLabel57 = "";

    public static String spareOtherLabel58 = "";

    public static String spareOtherLabel59 = "";

    public static String spareOtherLabel60 = "";

    public static String spareOtherLabel61 = "";

    public static String spareOtherLabel62 = "";

    public static String spareOtherLabel63 = "";

    public static String spareOtherLabel64 = "";

    public static String spareOtherLabel65 = "";

    public static String spareOtherLabel66 = "";

    public static String spareOtherLabel67 = "";

    public static String spareOtherLabel68 = "";

    public static String spareOtherLabel69 = "";

    public static String spareOtherLabel70 = "";

    public static String spareOtherLabel71 = "";

    public static String spareOtherLabel72 = "";

    public static String spareOtherLabel73 = "";

    public static String spareOtherLabel74 = "";

    public static String spareOtherLabel75 = "";

    public static String spareOtherLabel76 = "";

    public static String spareOtherLabel77 = "";

    public static String spareOtherLabel78 = "";

    public static String spareOtherLabel79 = "";

    /**
     * Like the rest of the spare labels, this field is public and non-final, so a value assigned
     * anywhere in the process is what every later reader sees.
     */
    public static String spareOtherLabel80 = "";

    public static String spareOtherLabel81 = "";

    public static String spareOtherLabel82 = "";

    public static String spareOtherLabel83 = "";

    public static String spareOtherLabel84 = "";

    public static String spareOtherLabel85 = "";

    public static String spareOtherLabel86 = "";

    public static String spareOtherLabel87 = "";

    public static String spareOtherLabel88 = "";

    public static String spareOtherLabel89 = "";

    public static String spareOtherLabel90 = "";

    public static String spareOtherLabel91 = "";

    public static String spareOtherLabel92 = "";

    public static String spareOtherLabel93 = "";

    public static String spareOtherLabel94 = "";

    public static String spareOtherLabel95 = "";

    public static String spareOtherLabel96 = "";

    public static String spareOtherLabel97 = "";

    public static String spareOtherLabel98 = "";

    public static String spareOtherLabel99 = "";

    public static String spareOtherLabel100 = "";

    public static String spareOtherLabel101 = "";

    public static String spareOtherLabel102 = "";

    public static String spareOtherLabel103 = "";

    public static String spareOtherLabel104 = "";

    public static String spareOtherLabel105 = "";

    public static String spareOtherLabel106 = "";

    public static String spareOtherLabel107 = "";

    public static String spareOtherLabel108 = "";

    public static String spareOtherLabel109 = "";

    public static String spareOtherLabel110 = "";

    public static String spareOtherLabel111 = "";

    public static String spareOtherLabel112 = "";

    public static String spareOtherLabel113 = "";

    public static String spareOtherLabel114 = "";

    public static String spareOtherLabel115 = "";

    /**
     * Holds a store page link as plain text; developerPageUrlAlt further down holds the same
     * literal, and because the two are separate fields, assigning one leaves the other unchanged.
     */
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";

    public static String spareOtherLabel116 = "";

    public static String spareOtherLabel117 = "";

    public static String spareOtherLabel118 = "";

    public static String spareOtherLabel119 = "";

    public static String spareOtherLabel120 = "";

    public static String spareOtherLabel121 = "";

    public static String spareOtherLabel122 = "";

    public static String spareOtherLabel123 = "";

    public static String spareOtherLabel124 = "";

    public static String spareOtherLabel125 = "";

    public static String spareOtherLabel126 = "";

    public static String spareOtherLabel127 = "";

    public static String spareOtherLabel128 = "";

    public static String spareOtherLabel129 = "";

    public static String spareOtherLabel130 = "";

    public static String spareOtherLabel131 = "";

    public static String spareOtherLabel132 = "";

    public static String spareOtherLabel133 = "";

    public static String spareOtherLabel134 = "";

    public static String spareOtherLabel135 = "";

    public static String spareOtherLabel136 = "";

    public static String spareOtherLabel137 = "";

    public static String spareOtherLabel138 = "";

    public static String spareOtherLabel139 = "";

    public static String spareOtherLabel140 = "";

    public static String spareOtherLabel141 = "";

    public static String spareOtherLabel142 = "";

    public static String spareOtherLabel143 = "";

    public static String spareOtherLabel144 = "";

    public static String spareOtherLabel145 = "";

    public static String spareOtherLabel146 = "";

    public static String spareOtherLabel147 = "";

    public static String spareOtherLabel148 = "";

    public static String spareOtherLabel149 = "";

    public static String spareOtherLabel150 = "";

    public static String spareOtherLabel151 = "";

    public static String spareOtherLabel152 = "";

    public static String spareOtherLabel153 = "";

    public static String spareOtherLabel154 = "";

    public static String spareOtherLabel155 = "";

    public static String spareOtherLabel156 = "";

    public static String spareOtherLabel157 = "";

    public static String spareOtherLabel158 = "";

    public static String spareOtherLabel159 = "";

    public static String spareOtherLabel160 = "";

    public static String spareOtherLabel161 = "";

    public static String spareOtherLabel162 = "";

    /**
     * Same literal as developerPageUrl; a reader that picks one of the two sees only assignments
     * made to that one.
     */
    public static String developerPageUrlAlt = "https://play.google.com/store/apps/developer?id=Example+Studio";

    public static String spareOtherLabel166 = "";

    public static String spareOtherLabel167 = "";

    public static String spareOtherLabel168 = "";

    /**
     * Same value as typeCodeOne, so a code compares equal to both until either is reassigned.
     */
    public static String typeCodeOneAlt = "1";

    public static String spareOtherLabel169 = "";

    public static String spareOtherLabel170 = "";

    public static String spareOtherLabel171 = "";

    public static String spareOtherLabel172 = "";

    public static String spareOtherLabel173 = "";

    public static String spareOtherLabel174 = "";

    public static String spareOtherLabel175 = "";

    public static String spareOtherLabel176 = "";

    public static String spareOtherLabel177 = "";

    public static String spareOtherLabel178 = "";

    public static String spareOtherLabel179 = "";

    public static String spareOtherLabel180 = "";

    /**
     * Top banner block: fifteen fields with suffixes from PROVIDER_ID to SRC. The same fifteen
     * suffixes repeat in the same order for bottom banner, full ads, launch and exit full ads,
     * native medium, native large and rate app, so any change to the suffix set has to be made in
     * all eight blocks.
     */
    public static String TOP_BANNER_PROVIDER_ID = "";

    public static String TOP_BANNER_CLICK_LINK = "";

    /**
     * Dates are kept as text like every field here, so compareTo on two of them follows character
     * order, which matches time order only when both use one fixed-width layout.
     */
    public static String TOP_BANNER_START_DATE = "";

    public static String TOP_BANNER_AD_ID = "";

    public static String TOP_BANNER_NAVIGATION = "";

    public static String TOP_BANNER_CALL_NATIVE = "";

    public static String TOP_BANNER_RATE_APP_TEXT = "";

    public static String TOP_BANNER_RATE_URL = "";

    public static String TOP_BANNER_EMAIL = "";

    public static String TOP_BANNER_UPDATE_TYPE = "";

    public static String TOP_BANNER_APP_URL = "";

    public static String TOP_BANNER_PROMPT_TEXT = "";

    public static String TOP_BANNER_VERSION = "";

    public static String TOP_BANNER_MORE_URL = "";

    /**
     * SRC closes each fifteen-field block; the feedback, updates and more-apps blocks below have
     * no SRC field.
     */
    public static String TOP_BANNER_SRC = "";

    /**
     * Mirrors the top banner block suffix for suffix; values copied from one block to the other
     * are not linked afterwards.
     */
    public static String BOTTOM_BANNER_PROVIDER_ID = "";

    public static String BOTTOM_BANNER_CLICK_LINK = "";

    public static String BOTTOM_BANNER_START_DATE = "";

    public static String BOTTOM_BANNER_AD_ID = "";

    public static String BOTTOM_BANNER_NAVIGATION = "";

    public static String BOTTOM_BANNER_CALL_NATIVE = "";

    public static String BOTTOM_BANNER_RATE_APP_TEXT = "";

    public static String BOTTOM_BANNER_RATE_URL = "";

    public static String BOTTOM_BANNER_EMAIL = "";

    public static String BOTTOM_BANNER_UPDATE_TYPE = "";

    public static String BOTTOM_BANNER_APP_URL = "";

    public static String BOTTOM_BANNER_PROMPT_TEXT = "";

    public static String BOTTOM_BANNER_VERSION = "";

    public static String BOTTOM_BANNER_MORE_URL = "";

    public static String BOTTOM_BANNER_SRC = "";

    /**
     * The plain full-screen block is separate from the launch and exit blocks that follow, so
     * setting a value here does not fill either of them.
     */
    public static String FULL_ADS_PROVIDER_ID = "";

    public static String FULL_ADS_CLICK_LINK = "";

    public static String FULL_ADS_START_DATE = "";

    public static String FULL_ADS_AD_ID = "";

    public static String FULL_ADS_NAVIGATION = "";

    public static String FULL_ADS_CALL_NATIVE = "";

    public static String FULL_ADS_RATE_APP_TEXT = "";

    public static String FULL_ADS_RATE_URL = "";

    public static String FULL_ADS_EMAIL = "";

    public static String FULL_ADS_UPDATE_TYPE = "";

    public static String FULL_ADS_APP_URL = "";

    public static String FULL_ADS_PROMPT_TEXT = "";

    public static String FULL_ADS_VERSION = "";

    public static String FULL_ADS_MORE_URL = "";

    public static String FULL_ADS_SRC = "";

    /**
     * Launch full-screen block, matching launchFullAdsKey by stem and using the same fifteen
     * suffixes.
     */
    public static String LAUNCH_FULL_ADS_PROVIDER_ID = "";

    public static String LAUNCH_FULL_ADS_CLICK_LINK = "";

    public static String LAUNCH_FULL_ADS_START_DATE = "";

    public static String LAUNCH_FULL_ADS_AD_ID = "";

    public static String LAUNCH_FULL_ADS_NAVIGATION = "";

    public static String LAUNCH_FULL_ADS_CALL_NATIVE = "";

    public static String LAUNCH_FULL_ADS_RATE_APP_TEXT = "";

    public static String LAUNCH_FULL_ADS_RATE_URL = "";

    public static String LAUNCH_FULL_ADS_EMAIL = "";

    public static String LAUNCH_FULL_ADS_UPDATE_TYPE = "";

    public static String LAUNCH_FULL_ADS_APP_URL = "";

    public static String LAUNCH_FULL_ADS_PROMPT_TEXT = "";

    public static String LAUNCH_FULL_ADS_VERSION = "";

    public static String LAUNCH_FULL_ADS_MORE_URL = "";

    public static String LAUNCH_FULL_ADS_SRC = "";

    /**
     * Exit full-screen block, matching exitFullAdsKey by stem and using the same fifteen suffixes.
     */
    public static String EXIT_FULL_ADS_PROVIDER_ID = "";

    public static String EXIT_FULL_ADS_CLICK_LINK = "";

    public static String EXIT_FULL_ADS_START_DATE = "";

    public static String EXIT_FULL_ADS_AD_ID = "";

    public static String EXIT_FULL_ADS_NAVIGATION = "";

    public static String EXIT_FULL_ADS_CALL_NATIVE = "";

    public static String EXIT_FULL_ADS_RATE_APP_TEXT = "";

    public static String EXIT_FULL_ADS_RATE_URL = "";

    public static String EXIT_FULL_ADS_EMAIL = "";

    public static String EXIT_FULL_ADS_UPDATE_TYPE = "";

    public static String EXIT_FULL_ADS_APP_URL = "";

    public static String EXIT_FULL_ADS_PROMPT_TEXT = "";

    public static String EXIT_FULL_ADS_VERSION = "";

    public static String EXIT_FULL_ADS_MORE_URL = "";

    public static String EXIT_FULL_ADS_SRC = "";

    /**
     * There are blocks for medium and large native slots but none for small, even though
     * nativeSmallKey and nativeSmallSlot exist, so small native has no fields of this kind.
     */
    public static String NATIVE_MEDIUM_PROVIDER_ID = "";

    public static String NATIVE_MEDIUM_CLICK_LINK = "";

    public static String NATIVE_MEDIUM_START_DATE = "";

    public static String NATIVE_MEDIUM_AD_ID = "";

    public static String NATIVE_MEDIUM_NAVIGATION = "";

    public static String NATIVE_MEDIUM_CALL_NATIVE = "";

    public static String NATIVE_MEDIUM_RATE_APP_TEXT = "";

    public static String NATIVE_MEDIUM_RATE_URL = "";

    public static String NATIVE_MEDIUM_EMAIL = "";

    public static String NATIVE_MEDIUM_UPDATE_TYPE = "";

    public static String NATIVE_MEDIUM_APP_URL = "";

    public static String NATIVE_MEDIUM_PROMPT_TEXT = "";

    public static String NATIVE_MEDIUM_VERSION = "";

    public static String NATIVE_MEDIUM_MORE_URL = "";

    public static String NATIVE_MEDIUM_SRC = "";

    /**
     * Native large block; it pairs with nativeLargeKey and with the large native unit ID near the
     * end.
     */
    public static String NATIVE_LARGE_PROVIDER_ID = "";

    public static String NATIVE_LARGE_CLICK_LINK = "";

    public static String NATIVE_LARGE_START_DATE = "";

    public static String NATIVE_LARGE_AD_ID = "";

    public static String NATIVE_LARGE_NAVIGATION = "";

    public static String NATIVE_LARGE_CALL_NATIVE = "";

    public static String NATIVE_LARGE_RATE_APP_TEXT = "";

    public static String NATIVE_LARGE_RATE_URL = "";

    public static String NATIVE_LARGE_EMAIL = "";

    public static String NATIVE_LARGE_UPDATE_TYPE = "";

    public static String NATIVE_LARGE_APP_URL = "";

    public static String NATIVE_LARGE_PROMPT_TEXT = "";

    public static String NATIVE_LARGE_VERSION = "";

    public static String NATIVE_LARGE_MORE_URL = "";

    public static String NATIVE_LARGE_SRC = "";

    /**
     * The rate app block prefix overlaps the RATE_APP_TEXT suffix, which yields
     * RATE_APP_RATE_APP_TEXT; it is the same suffix that TOP_BANNER_RATE_APP_TEXT uses.
     */
    public static String RATE_APP_PROVIDER_ID = "";

    public static String RATE_APP_CLICK_LINK = "";

    public static String RATE_APP_START_DATE = "";

    public static String RATE_APP_AD_ID = "";

    public static String RATE_APP_NAVIGATION = "";

    public static String RATE_APP_CALL_NATIVE = "";

    public static String RATE_APP_RATE_APP_TEXT = "";

    public static String RATE_APP_RATE_URL = "";

    public static String RATE_APP_EMAIL = "";

    public static String RATE_APP_UPDATE_TYPE = "";

    public static String RATE_APP_APP_URL = "";

    public static String RATE_APP_PROMPT_TEXT = "";

    public static String RATE_APP_VERSION = "";

    public static String RATE_APP_MORE_URL = "";

    public static String RATE_APP_SRC = "";

    /**
     * From here the blocks have fourteen fields: feedback, updates and more apps stop at MORE_URL
     * and have no SRC field.
     */
    public static String FEEDBACK_PROVIDER_ID = "";

    public static String FEEDBACK_CLICK_LINK = "";

    public static String FEEDBACK_START_DATE = "";

    public static String FEEDBACK_AD_ID = "";

    public static String FEEDBACK_NAVIGATION = "";

    public static String FEEDBACK_CALL_NATIVE = "";

    public static String FEEDBACK_RATE_APP_TEXT = "";

    public static String FEEDBACK_RATE_URL = "";

    public static String FEEDBACK_EMAIL = "";

    public static String FEEDBACK_UPDATE_TYPE = "";

    public static String FEEDBACK_APP_URL = "";

    public static String FEEDBACK_PROMPT_TEXT = "";

    public static String FEEDBACK_VERSION = "";

    public static String FEEDBACK_MORE_URL = "";

    /**
     * Updates block with the same fourteen suffixes; it pairs by stem with updatesKey.
     */
    public static String UPDATES_PROVIDER_ID = "";

    public static String UPDATES_CLICK_LINK = "";

    public static String UPDATES_START_DATE = "";

    public static String UPDATES_AD_ID = "";

    public static String UPDATES_NAVIGATION = "";

    public static String UPDATES_CALL_NATIVE = "";

    public static String UPDATES_RATE_APP_TEXT = "";

    public static String UPDATES_RATE_URL = "";

    public static String UPDATES_EMAIL = "";

    public static String UPDATES_UPDATE_TYPE = "";

    public static String UPDATES_APP_URL = "";

    public static String UPDATES_PROMPT_TEXT = "";

    public static String UPDATES_VERSION = "";

    public static String UPDATES_MORE_URL = "";

    /**
     * The block stem is MORE_APPS, plural, while moreAppKey holds moreapp, singular, so the key
     * text and the field prefix differ.
     */
    public static String MORE_APPS_PROVIDER_ID = "";

    public static String MORE_APPS_CLICK_LINK = "";

    public static String MORE_APPS_START_DATE = "";

    public static String MORE_APPS_AD_ID = "";

    public static String MORE_APPS_NAVIGATION = "";

    public static String MORE_APPS_CALL_NATIVE = "";

    public static String MORE_APPS_RATE_APP_TEXT = "";

    public static String MORE_APPS_RATE_URL = "";

    public static String MORE_APPS_EMAIL = "";

    public static String MORE_APPS_UPDATE_TYPE = "";

    public static String MORE_APPS_APP_URL = "";

    public static String MORE_APPS_PROMPT_TEXT = "";

    public static String MORE_APPS_VERSION = "";

    public static String MORE_APPS_MORE_URL = "";

    /**
     * Five numbered fields without a suffix set, unlike the placement blocks above.
     */
    public static String ETC1 = "";

    public static String ETC2 = "";

    public static String ETC3 = "";

    public static String ETC4 = "";

    public static String ETC5 = "";

    /**
     * Share text and share link are kept as two separate fields; both pair by name with
     * shareAppKey.
     */
    public static String SHARE_TEXT = "";

    public static String SHARE_URL = "";

    /**
     * Four unit ID fields, declared in the order native medium, banner, full and native large;
     * there is no small native ID, just as there is no NATIVE_SMALL block.
     */
    public static String ADMOB_NATIVE_MEDIUM_ID = "";

    public static String ADMOB_BANNER_ID = "";

    public static String ADMOB_FULL_ID = "";

    public static String ADMOB_NATIVE_LARGE_ID = "";

    /**
     * The CP_ fields share their prefix with the cp JSON key that AdsResponse maps to its
     * CampaignInfo field; all eight are plain strings.
     */
    public static String CP_NAME = "";

    /**
     * A count kept as text: a caller needing a number must parse it, and Integer.parseInt throws
     * NumberFormatException on any non-numeric text.
     */
    public static String CP_NAVIGATION_COUNT = "";

    /**
     * Flag-like but typed as String, so a check against flagYes or flagNo is case-sensitive, and
     * those two constants differ in case.
     */
    public static String CP_IS_START = "";

    public static String CP_IS_EXIT = "";

    /**
     * Also text, so any day arithmetic needs a parse first, with the same NumberFormatException
     * risk as the navigation count.
     */
    public static String CP_START_DAY = "";

    public static String CP_PACKAGE_NAME = "";

    /**
     * Image and click link for the campaign are stored as separate strings, so replacing one
     * leaves the other as it was.
     */
    public static String CP_CAMP_IMG = "";

    public static String CP_CAMP_CLICK_LINK = "";
}
