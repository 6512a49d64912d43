/*
 * Carries a top-up's transaction number and turns it into request parameters.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A top-up of the player's vivo balance. */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * A fresh map each call, keyed "transNo"; an unset number goes in as null.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>();
        params.put("transNo", transNo);
        return params;
    }
}
