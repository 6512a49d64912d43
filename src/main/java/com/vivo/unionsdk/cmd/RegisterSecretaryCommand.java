package com.vivo.unionsdk.cmd;

/** Registers the game for the game secretary. */
public class RegisterSecretaryCommand extends BaseCommand {
    public RegisterSecretaryCommand() {
        super(20020);
    }
}
