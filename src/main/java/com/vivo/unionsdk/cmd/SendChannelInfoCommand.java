package com.vivo.unionsdk.cmd;

/** Hands the service the channel the game was installed from. */
public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(20012);
    }

    public void setParams(String channelInfo) {
        addParam("channel", channelInfo);
    }
}
