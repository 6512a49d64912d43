package com.vivo.ad.model;

import org.json.JSONObject;

/** One ad as the server describes it: its settings, the advertised app and its material. */
public class AdItem2 {
    private final AdConfig adConfig;
    private final AdRatingInfo ratingInfo;
    private final AdMaterial material;
    private String adId;
    private H5Info h5Info;
    private AdExtraInfo extraInfo;
    private JSONObject json;

    public AdItem2(AdConfig adConfig, AdRatingInfo ratingInfo, AdMaterial material) {
        this.adConfig = adConfig;
        this.ratingInfo = ratingInfo;
        this.material = material;
    }

    /** An ad of the ad list, keeping the list entry it was made from. */
    public AdItem2(JSONObject json) {
        this(null, null, null);
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdRatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public H5Info getH5Info() {
        return h5Info;
    }

    public void setH5Info(H5Info h5Info) {
        this.h5Info = h5Info;
    }

    /** What an ad that is not an app's shows besides its material. */
    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The app's store score is shown when the app has one. */
    public boolean isRatingVisible() {
        return ratingInfo != null && ratingInfo.getScore() > 0;
    }
}
