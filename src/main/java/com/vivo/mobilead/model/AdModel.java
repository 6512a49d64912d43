package com.vivo.mobilead.model;

import org.json.JSONObject;

/** One ad model as the server's data object gives it. */
public class AdModel {
    private final JSONObject data;

    public AdModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
