/*
 * Builds the hide command under key 20008; setCommandParams adds the delay and the status as
 * string parameters.
 */
package com.vivo.unionsdk.cmd;

/** Hides the floating assist view. */
public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(20008);
    }

    public void setCommandParams(long delay, String status) {
        addParam("delay", String.valueOf(delay));
        addParam("status", status);
    }
}
