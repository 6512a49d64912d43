// Stand-in for SolarEngine's (Reyun) attribution listener; SolarEngine's SDK is served by no registry.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
