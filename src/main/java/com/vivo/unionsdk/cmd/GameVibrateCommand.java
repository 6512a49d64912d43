package com.vivo.unionsdk.cmd;

/** Asks for a game vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super(20015);
    }

    public void setEffectID(int effectID) {
        addParam("effectId", String.valueOf(effectID));
    }
}
