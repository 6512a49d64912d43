package com.vivo.unionsdk.cmd;

/** Asks for the account's real-name status. */
public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super(20018);
    }
}
