package com.ad.slot;

/** An ad network's config, as {@link AdManager#showAd} hands it to the network's plug-in. */
public interface ConfigMap {
    String getAppId();
}
