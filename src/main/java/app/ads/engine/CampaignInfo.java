/*
 * Gson-mapped campaign block of the ads response. AdsEngine.applyCampaign copies each field into a
 * CP_ static of SlotConfig.
 */
package app.ads.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignInfo
{
  @Expose
  @SerializedName("camp_click_link")
  public String campClickLink;
  @Expose
  @SerializedName("camp_img")
  public String campImg;
  @SerializedName("package_name")
  public String packageName;
  @Expose
  @SerializedName("startday")
  public String startDay;
  @Expose
  @SerializedName("is_exit")
  public String isExit;
  @Expose
  @SerializedName("is_start")
  public String isStart;
  @Expose
  @SerializedName("navigation_count")
  public String navigationCount;
  @Expose
  @SerializedName("cpname")
  public String cpName;
}
