package com.vivo.ad.model;

/** The app an ad advertises: where its APK is, its names and size (in KB). */
public class AdRatingInfo {
    private final String downloadUrl;
    private final String title;
    private final String appName;
    private final String packageName;
    private final long fileSize;

    public AdRatingInfo(String downloadUrl, String title, String appName, String packageName, long fileSize) {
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
}
