/*
 * Gson model of an ads reply: an update key, a message, a list of ad items and campaign settings.
 */
package app.ads.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdsResponse {

    @SerializedName("update_key")
    @Expose
    public String updateKey;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("adsresponse")
    @Expose
    public List<AdItem> adsResponses = new ArrayList<>();

    @SerializedName("cp")
    @Expose
    public CampaignInfo cpConfig = new CampaignInfo();
}
