package com.vivo.mobilead.config.version;

/** The ad SDK's version code, as its reports carry it. */
public class SdkVersion {
    public static final int CODE = 1;
}
