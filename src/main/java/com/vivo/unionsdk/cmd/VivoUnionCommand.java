package com.vivo.unionsdk.cmd;

/** A command that the game names itself. */
public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(20010);
    }

    public void setCommandParams(String name, String params) {
        addParam("name", name);
        addParam("params", params);
    }
}
