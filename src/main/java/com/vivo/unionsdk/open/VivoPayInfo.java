/*
 * Holds one order as strings plus two flags; the Builder sets the fields the game supplies, and
 * the setters add account data afterwards. toMapParams flattens it into request parameters with
 * the extra parameters last, so an extra with a standard key such as "uid" replaces that field.
 * unitConvert rewrites the amount in place, and getCallbackKey picks the key that matches the pay
 * result to its callback.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** An order that the game asks vivo to charge; built with {@link Builder}. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private String cpAgreementNo;
    private String accessOpenid;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Filled by appendExtParams and handed out live by getExtraMap, so changes made through either
     * show up in the next toMapParams.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        // The game's order number goes out under the key cpOrderNumber, the same key that
        // PayResult reads back.
        params.put("cpOrderNumber", cpOrderNo);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("orderAmount", orderAmount);
        params.put("vivoSignature", vivoSignature);
        params.put("extUid", extUid);
        params.put("notifyUrl", notifyUrl);
        params.put("expireTime", expireTime);
        params.put("extInfo", extInfo);
        params.put("transNo", transNo);
        params.put("uid", uid);
        params.put("token", token);
        params.put("cpAgreementNo", cpAgreementNo);
        params.put("accessOpenid", accessOpenid);
        // The flags are always sent as "true" or "false" and are never dropped.
        params.put("pushBySdk", String.valueOf(pushBySdk));
        params.put("withHoldPay", String.valueOf(withHoldPay));
        // Extras go in after the standard keys, so they win on a shared key.
        params.putAll(extraMap);
        // Drops every null value, whether it comes from an unset field or a null extra; empty
        // strings are kept.
        params.values().removeIf(value -> value == null);
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    /** The key under which the pay result finds its callback: the vivo order number, else the game's. */
    public String getCallbackKey() {
        // A null or empty transNo falls back to cpOrderNo; e.g. transNo "" with cpOrderNo "A1"
        // gives "A1", and with both missing the result is null.
        return transNo == null || transNo.isEmpty() ? cpOrderNo : transNo;
    }

    /** Whether the amount has a fraction ("12.50" yuan), which older service versions can't take. */
    public boolean hasSecondNum() {
        // Only looks for a dot: "12.00" counts, "12" does not.
        return orderAmount != null && orderAmount.contains(".");
    }

    /** Turns an amount in yuan into fen, the unit that older service versions take. */
    public void unitConvert() {
        if (orderAmount != null) {
            // Moves the point two places and rounds half up: "12.5" gives "1250", "0.015" gives
            // "2", "3" gives "300". A non-numeric amount makes BigDecimal throw
            // NumberFormatException, and each call multiplies by 100 again, so it must run once
            // per amount.
            orderAmount = new java.math.BigDecimal(orderAmount).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
        }
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public static class Builder {
        /**
         * The Builder owns one instance and build returns it, so setters used after build still
         * change that order.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A repeated key keeps the last value; a null value is later dropped by toMapParams.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
