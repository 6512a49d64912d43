package com.vivo.ad.model;

/** The app an ad advertises: where its APK is, its names, size (in KB), version and store score. */
public class AdRatingInfo {
    private final String downloadUrl;
    private final String title;
    private final String appName;
    private final String packageName;
    private final long fileSize;
    private final String versionName;
    private final float score;
    private String description;
    private String developer;
    private String downloadCount;
    private int openMode;
    private int blurMode;

    public AdRatingInfo(String downloadUrl, String title, String appName, String packageName, long fileSize) {
        this(downloadUrl, title, appName, packageName, fileSize, null, 0);
    }

    public AdRatingInfo(String downloadUrl, String title, String appName, String packageName, long fileSize,
                        String versionName, float score) {
        this.versionName = versionName;
        this.score = score;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.appName = appName;
        this.packageName = packageName;
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    /** 1: the ad opens its page rather than the app store when the app is not installed. */
    public int getOpenMode() {
        return openMode;
    }

    /** Non-zero: the end page shows the ad's image blurred behind it. */
    public int getBlurMode() {
        return blurMode;
    }
}
