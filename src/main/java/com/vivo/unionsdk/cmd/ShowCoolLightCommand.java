package com.vivo.unionsdk.cmd;

/** Asks for the phone's breathing light in a colour. */
public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super(20014);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
