package com.vivo.mobilead.antifraud.deviceid;

/** Receives the names that the collectors report. */
public interface ReportListener {
    void report(String name);
}
