package com.vivo.unionsdk.cmd;

/** Tells the service that the game has started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(20001);
    }

    public void setParams(String channelInfo, String version) {
        addParam("channel", channelInfo);
        addParam("version", version);
    }
}
