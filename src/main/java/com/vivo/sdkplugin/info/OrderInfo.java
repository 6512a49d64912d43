/*
 * A response holder filled through setters. Message, title, content, type and level can be set but
 * are not read here. Countdown minutes, request interval, order number and version code can only
 * be read, and they return 0 or null until something assigns them.
 */
package com.vivo.sdkplugin.info;

import com.vivo.unionsdk.net.DataResponse;

/** The server's anti-addiction answer: status, message and countdown for the play time left. */
public class OrderInfo extends DataResponse {
    private String message;
    private int status;
    private String title;
    private String content;
    private int type;
    private int level;
    private int countdownMinutes;
    private int requestInterval;
    private String orderNumber;
    private String versionCode;

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Status is the one field both set and read here, so it is the value callers can branch on.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCountdownMinutes() {
        return countdownMinutes;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
