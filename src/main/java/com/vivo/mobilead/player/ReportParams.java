/*
 * Carries one playback report as public mutable fields, with no checks and only Java's defaults of
 * zero and null.
 */
package com.vivo.mobilead.player;

import com.vivo.ad.model.AdItem2;

/** What a finished ad playback reports. */
public class ReportParams {
    public AdItem2 adItem;
    public String adSource;
    public String mediaId;
    public String requestId;
    public int playStatus;
    public long playDuration;
    public long totalDuration;
    public int reportScene;
    public String extras;
}
