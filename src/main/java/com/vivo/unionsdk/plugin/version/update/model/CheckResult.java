package com.vivo.unionsdk.plugin.version.update.model;

import com.vivo.unionsdk.net.DataResponse;

/** The server's answer to the plug-in version check. */
public class CheckResult extends DataResponse {
    public boolean hasUpdate;
    public String md5;
    public int versionCode;
    public String downloadUrl;
    public String description;
    public String fileDigest;
    public String packageName;
}
