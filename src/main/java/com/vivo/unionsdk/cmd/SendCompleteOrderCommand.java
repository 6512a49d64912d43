package com.vivo.unionsdk.cmd;

/** Tells the service which missed orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super(20013);
    }

    public void setParams(String orderIds) {
        addParam("orderIds", orderIds);
    }
}
