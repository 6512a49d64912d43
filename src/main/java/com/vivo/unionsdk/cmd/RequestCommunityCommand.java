package com.vivo.unionsdk.cmd;

/** Asks for the game's community. */
public class RequestCommunityCommand extends BaseCommand {
    public RequestCommunityCommand() {
        super(20019);
    }
}
