package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK, which no registry serves and this build does not link: it has no version. */
public class KsAdSDK {
    public static String getSDKVersion() {
        return null;
    }
}
