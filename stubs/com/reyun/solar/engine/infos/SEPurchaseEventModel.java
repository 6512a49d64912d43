// Stand-in for SolarEngine's (Reyun) purchase event; SolarEngine's SDK is served by no registry.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Holds the ten values as given; SolarEngineManager.trackPurchase only appends the model to its
 * tracked list.
 */
public class SEPurchaseEventModel {
    public final String orderId;
    public final double payAmount;
    public final String currency;
    public final String payType;
    public final String productId;
    public final String productName;
    public final int productCount;
    public final int payStatus;
    public final String failReason;
    public final JSONObject customProperties;

    public SEPurchaseEventModel(String orderId, double payAmount, String currency, String payType, String productId,
                                String productName, int productCount, int payStatus, String failReason,
                                JSONObject customProperties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currency = currency;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.productCount = productCount;
        this.payStatus = payStatus;
        this.failReason = failReason;
        this.customProperties = customProperties;
    }
}
