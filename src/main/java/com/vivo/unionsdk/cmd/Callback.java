package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

/** The client's side of a command that the service sends: the key it answers to, its parameters, and what it does. */
public abstract class Callback {
    private final int commandKey;
    private JSONObject params = new JSONObject();

    public Callback(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    void setParams(JSONObject params) {
        this.params = params;
    }

    public String getParam(String name) {
        return params.optString(name, null);
    }

    public abstract void doExec(Context context, boolean fromServer);
}
