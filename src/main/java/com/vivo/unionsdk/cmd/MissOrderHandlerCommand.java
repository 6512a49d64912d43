package com.vivo.unionsdk.cmd;

/** Registers the game for missed-order messages. */
public class MissOrderHandlerCommand extends BaseCommand {
    public MissOrderHandlerCommand() {
        super(20022);
    }
}
