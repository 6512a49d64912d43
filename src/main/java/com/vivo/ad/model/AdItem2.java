package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
    private String requestId;
    private String title;
    private String description;
    private String iconUrl;
    private String endPageUrl;
    private String landingUrl;
    private int adType;
    private String positionInfo;
    private AdVideoInfo video;
    private AdImageInfo imageInfo;
    private String backgroundUrl;
    private String clickAreaConfig;
    private long showTime;
    private long showStartTime;
    private boolean clicked;

    public AdItem2(AdConfig adConfig, AdRatingInfo ratingInfo, AdMaterial material) {
        this.adConfig = adConfig;
        this.ratingInfo = ratingInfo;
        this.material = material;
    }

    /**
     * An ad of the ad list, read from the list entry it was made from (kept). No file gives the SDK's own names of the
     * entry's fields, so the entry names each as this model does, as the ad server's stand-in sends it: adId, adType,
     * title, description, iconUrl, landingUrl, the material's images ({@code material.imageUrls}; the first is the
     * main image) and the video ({@code video}: videoUrl, coverUrl, duration in s).
     */
    public AdItem2(JSONObject json) {
        this(null, null, readMaterial(JsonParserUtil.getObject("material", json)));
        this.json = json;
        adId = JsonParserUtil.getString("adId", json);
        adType = JsonParserUtil.getInt("adType", json);
        title = JsonParserUtil.getString("title", json);
        description = JsonParserUtil.getString("description", json);
        iconUrl = JsonParserUtil.getString("iconUrl", json);
        landingUrl = JsonParserUtil.getString("landingUrl", json);
        if (material != null && !material.getImageUrls().isEmpty()) {
            imageInfo = new AdImageInfo(material.getImageUrls().get(0));
        }
        JSONObject videoJson = JsonParserUtil.getObject("video", json);
        if (videoJson != null) {
            video = new AdVideoInfo(JsonParserUtil.getString("videoUrl", videoJson),
                    JsonParserUtil.getString("coverUrl", videoJson), JsonParserUtil.getInt("duration", videoJson));
        }
    }

    private static AdMaterial readMaterial(JSONObject materialJson) {
        JSONArray images = JsonParserUtil.getJSONArray("imageUrls", materialJson);
        if (images == null) {
            return null;
        }
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            imageUrls.add(images.optString(i));
        }
        return new AdMaterial(imageUrls);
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

    public String getRequestId() {
        return requestId;
    }

    public AdItem2 setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AdItem2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AdItem2 setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AdItem2 setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getEndPageUrl() {
        return endPageUrl;
    }

    public AdItem2 setEndPageUrl(String endPageUrl) {
        this.endPageUrl = endPageUrl;
        return this;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public AdItem2 setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }

    public int getAdType() {
        return adType;
    }

    public AdItem2 setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public String getPositionInfo() {
        return positionInfo;
    }

    public AdItem2 setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
        return this;
    }

    public AdVideoInfo getVideo() {
        return video;
    }

    public AdItem2 setVideo(AdVideoInfo video) {
        this.video = video;
        return this;
    }

    public AdImageInfo getImageInfo() {
        return imageInfo;
    }

    public AdItem2 setImageInfo(AdImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        return this;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public AdItem2 setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        return this;
    }

    public String getClickAreaConfig() {
        return clickAreaConfig;
    }

    public AdItem2 setClickAreaConfig(String clickAreaConfig) {
        this.clickAreaConfig = clickAreaConfig;
        return this;
    }

    public boolean hasLandingPage() {
        return landingUrl != null && !landingUrl.isEmpty();
    }

    public int getAdStyle() {
        return adConfig == null ? 0 : adConfig.getAdStyle();
    }

    /** Readies the ad for its end page: it gets its ad id if it has none yet. */
    public void prepare() {
        if (adId == null) {
            com.vivo.mobilead.util.broadcast.AdIdHelper.fillAdId(this);
        }
    }

    /** Its image still has to be fetched (it is not in the image cache). */
    public boolean needsImageLoad() {
        return imageInfo != null && !com.vivo.mobilead.cache3.CacheManager.getInstance().isInMainCache(imageInfo.getUrl());
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public void markClicked() {
        clicked = true;
    }
}
