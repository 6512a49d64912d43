package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/** Asks the service to check, or to start, the purchase of a paid game. */
public class PayRequest extends BaseCommand {
    public static final int KEY = 20030;

    public PayRequest() {
        super(KEY);
    }
}
