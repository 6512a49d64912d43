package com.vivo.mobilead.model.report;

/** The kinds of ad report: REPORT_TYPE is a tracking event that the ad's page sends. */
public class AdModel {
    public static final int REPORT_TYPE = 1;
}
