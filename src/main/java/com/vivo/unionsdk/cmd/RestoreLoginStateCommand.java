package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.info.PluginInfo;

/** Hands the service the account that was signed in before the connection dropped. */
public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(20003);
    }

    public void setCommandPrams(PluginInfo info) {
        addParam("openId", info.getOpenId());
        addParam("packageName", info.getPackageName());
        addParam("appId", info.getAppId());
    }

    public void addParentParam(PluginInfo parent) {
        addParam("parentPackageName", parent.getPackageName());
        addParam("parentAppId", parent.getAppId());
    }
}
