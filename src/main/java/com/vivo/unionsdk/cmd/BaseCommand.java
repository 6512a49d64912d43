/*
 * Holds a command's key and its string parameters, which are turned into a JSON object string when
 * the command is sent.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command of the client/service protocol: a numeric key and named string parameters, carried as JSON. */
public class BaseCommand {
    private final int commandKey;
    private final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        // Built fresh on each call. A name added twice keeps its last value, and the key order
        // follows the HashMap, not the order of insertion.
        return new JSONObject(params).toString();
    }

    protected void addParam(String name, String value) {
        params.put(name, value);
    }

    public void setParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
