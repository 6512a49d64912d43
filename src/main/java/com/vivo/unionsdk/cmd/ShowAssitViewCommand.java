package com.vivo.unionsdk.cmd;

/** Shows the service's floating assist view over the game. */
public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(20007);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String status) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("status", status);
    }
}
