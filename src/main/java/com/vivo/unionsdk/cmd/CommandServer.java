package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The service's end of the command protocol, as far as the client asks it: the app type of another package that it
 * serves. This process serves no other package, so each gets the default type.
 */
public class CommandServer {
    public static final int DEFAULT_APP_TYPE = 1;
    private static CommandServer instance;

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String packageName) {
        return DEFAULT_APP_TYPE;
    }
}
