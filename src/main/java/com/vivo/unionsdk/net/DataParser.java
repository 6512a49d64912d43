package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the JSON body of an answer into a {@link DataResponse}. */
public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    /** Whether the answer is handed on whatever result code it carries. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
