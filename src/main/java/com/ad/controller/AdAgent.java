package com.ad.controller;

import com.ad.slot.ReportSession;

/** One vivo express or video ad that is loaded for a slot. */
public class AdAgent {
    public ReportSession adInfo;
}
