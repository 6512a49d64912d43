package com.vivo.unionsdk.cmd;

/** Tells the service that the game signed in with an account. */
public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(20004);
    }

    public void setCommandParams(String appId, boolean resetState) {
        addParam("appId", appId);
        addParam("resetState", String.valueOf(resetState));
    }
}
