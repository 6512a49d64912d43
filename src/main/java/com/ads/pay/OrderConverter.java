package com.ads.pay;

import order.OrderInfo;

/** A paid order found again, as the pay result the game is given. */
public class OrderConverter {
    public static PayParams toPayParams(OrderInfo orderInfo) {
        PayParams payParams = new PayParams();
        payParams.setMessage(orderInfo.getOrderId());
        payParams.setTradeNo(orderInfo.getTradeNo());
        payParams.setStatusCode(0);
        return payParams;
    }
}
