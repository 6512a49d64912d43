package com.vivo.unionsdk.cmd;

/** Tells the service that the screen configuration changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public ConfigurationChangedCommand() {
        super(20024);
    }
}
