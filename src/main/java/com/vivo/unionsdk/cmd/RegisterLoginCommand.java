package com.vivo.unionsdk.cmd;

/** Registers a game account that the game signed in itself. */
public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(20006);
    }

    public void setCommandParams(String packageName, String appId, String pluginType, String downloadUrl) {
        addParam("packageName", packageName);
        addParam("appId", appId);
        addParam("pluginType", pluginType);
        addParam("downloadUrl", downloadUrl);
    }
}
