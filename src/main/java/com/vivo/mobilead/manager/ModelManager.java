package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;

import org.json.JSONObject;

/** Builds the ad models from the server's data. */
public class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    /** The model of a data object; none without one. */
    public AdModel parseModel(JSONObject data) {
        return data == null ? null : new AdModel(data);
    }
}
