/*
 * Gson-mapped record for one entry in the server's ad list, with every field a string bound to its
 * JSON key. AdsEngine.parseSlaveAds reads type to choose a slot and copies the other fields into
 * SlotConfig statics. Which fields are used depends on the type.
 */
package app.ads.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdItem
{
  @Expose
  @SerializedName("src")
  public String src;
  /**
   * etc1 to etc5 are copied only for items whose type matches SlotConfig.etcKey.
   */
  @Expose
  @SerializedName("etc5")
  public String extra5;
  @Expose
  @SerializedName("etc4")
  public String extra4;
  @Expose
  @SerializedName("etc3")
  public String extra3;
  @Expose
  @SerializedName("etc2")
  public String extra2;
  @Expose
  @SerializedName("etc1")
  public String extra1;
  @Expose
  @SerializedName("moreurl")
  public String moreUrl;
  @Expose
  @SerializedName("version")
  public String version;
  @Expose
  @SerializedName("prompttext")
  public String promptText;
  @Expose
  @SerializedName("appurl")
  public String appUrl;
  @Expose
  @SerializedName("updatetype")
  public String updateType;
  @Expose
  @SerializedName("email")
  public String email;
  @Expose
  @SerializedName("rateurl")
  public String rateUrl;
  @Expose
  @SerializedName("rateapptext")
  public String rateAppText;
  @Expose
  @SerializedName("call_native")
  public String callNative;
  /**
   * Gson binds only the exact key nevigation, so the server's JSON must use that spelling for this
   * field to be filled.
   */
  @Expose
  @SerializedName("nevigation")
  public String navigation;
  @Expose
  @SerializedName("ad_id")
  public String adId;
  @Expose
  @SerializedName("start_date")
  public String startDate;
  @Expose
  @SerializedName("clicklink")
  public String clickLink;
  @Expose
  @SerializedName("provider_id")
  public String providerId;
  /**
   * Must be present. parseSlaveAds calls equalsIgnoreCase on it for every item, and a missing
   * value throws inside parseResponse's try block.
   */
  @Expose
  @SerializedName("type")
  public String type;
  
  @Expose
  @SerializedName("sharetext")
  public String shareText;
  
  @Expose
  @SerializedName("shareurl")
  public String shareUrl;
  
  /**
   * These four id fields are read only from items whose type matches SlotConfig.admobStaticKey.
   */
  @Expose
  @SerializedName("admob_banner_id")
  public String admobBannerId;
  
  @Expose
  @SerializedName("admob_full_id")
  public String admobFullId;
  
  @Expose
  @SerializedName("admob_native_medium_id")
  public String admobNativeMediumId;
  
  @Expose
  @SerializedName("admob_native_large_id")
  public String admobNativeLargeId;
}
