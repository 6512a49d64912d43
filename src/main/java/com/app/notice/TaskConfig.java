/*
 * A plain holder of seven values, each with a getter and a setter and no logic of its own: a url,
 * title and path as strings, and priority, attempt, maxRetries and interval as ints. Nothing here
 * checks or links the fields, so until a setter runs the strings stay null and the ints stay 0,
 * and any reader must allow for those defaults.
 */
package com.app.notice;

/** One server notice as NoticeDialogManager reads it: its url (the item's key), title, text, priority, kind and button kind. */
public class TaskConfig {
    private String url;
    private String title;
    private String path;
    private int priority;
    private int attempt;
    private int maxRetries;
    private int interval;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
