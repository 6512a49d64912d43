// Stand-in for the vivo union SDK's pay order (com.vivo.unionsdk.open, a vendor AAR not on Maven Central):
// the order's fields, as the game's pay channel builds them.
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private final Map<String, String> params = new HashMap<>();

    public String getCpOrderNo() {
        return params.get("cpOrderNumber");
    }

    public String getOrderAmount() {
        return params.get("orderAmount");
    }

    public Map<String, String> toMapParams() {
        return new HashMap<>(params);
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        private Builder put(String key, String value) {
            info.params.put(key, value);
            return this;
        }

        public Builder setAppId(String appId) {
            return put("appId", appId);
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            return put("cpOrderNumber", cpOrderNo);
        }

        public Builder setProductName(String productName) {
            return put("productName", productName);
        }

        public Builder setProductDesc(String productDesc) {
            return put("productDesc", productDesc);
        }

        public Builder setOrderAmount(String orderAmount) {
            return put("orderAmount", orderAmount);
        }

        public Builder setVivoSignature(String vivoSignature) {
            return put("vivoSignature", vivoSignature);
        }

        public Builder setExtUid(String extUid) {
            return put("extUid", extUid);
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return put("notifyUrl", notifyUrl);
        }

        public Builder setExtInfo(String extInfo) {
            return put("extInfo", extInfo);
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
