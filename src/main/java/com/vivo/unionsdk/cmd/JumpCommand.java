package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service to open one of its pages (account, pay, exit, …, by number) over the game's activity. */
public class JumpCommand extends BaseCommand {
    public static final int KEY = 20000;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        setParams(params);
        addParam("jumpType", String.valueOf(jumpType));
        addParam("activity", activity.getClass().getName());
    }
}
