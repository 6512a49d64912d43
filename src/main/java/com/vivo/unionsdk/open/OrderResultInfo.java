/*
 * Holds a payment outcome that has no setters, so it is filled only through Builder. PayResult
 * builds one from the service's parameters, and fromOrderResultInfo builds one from the game's own
 * order.
 */
package com.vivo.unionsdk.open;

/** The outcome of a payment, or an order found again by the missed-order query. */
public class OrderResultInfo {
    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    /**
     * Stays 0 unless the builder sets it; PayResult never sets it.
     */
    private int resultCode;

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The result of an order that failed before anything was charged. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            builder.cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getTransNo()).productPrice(payInfo.getOrderAmount());
        }
        // -1 marks the failure; with a null payInfo the three strings stay null.
        return builder.resultCode(-1).build();
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo + ", productPrice=" + productPrice
                + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        /**
         * Each Builder owns one instance and build returns that same instance, so setter calls
         * after build still change the returned object.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
