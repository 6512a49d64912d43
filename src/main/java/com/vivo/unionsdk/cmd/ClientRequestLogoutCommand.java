package com.vivo.unionsdk.cmd;

/** Asks the service to sign the account out. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(20005);
    }

    public void setCommandParams(int event) {
        addParam("event", String.valueOf(event));
    }
}
