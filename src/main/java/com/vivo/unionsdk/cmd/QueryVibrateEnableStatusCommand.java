package com.vivo.unionsdk.cmd;

/** Asks whether game vibration is available. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public QueryVibrateEnableStatusCommand() {
        super(20017);
    }
}
