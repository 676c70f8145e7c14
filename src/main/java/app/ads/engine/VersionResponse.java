/*
 * Gson model of a version reply; appStatus and message stay null when their keys are absent.
 */
package app.ads.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("app_status")
    @Expose
    public String appStatus;

    @SerializedName("message")
    @Expose
    public String message;
}
