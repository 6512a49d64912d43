package com.ads.pay;

import app.hooks.Initializer;

import model.Message2;
import model.Route;

/** Asks the order store whether an order went through and gives the game the order's result. */
public class OrderStatusQueryThread extends Thread {
    public final PayManager manager;
    public final String orderId;

    public OrderStatusQueryThread(PayManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        OrderManager.getInstance().queryOrderResult(orderId, new Initializer() {
            @Override
            public void initialize(Route route, Message2 message) {
                manager.updateOrderStatus(orderId, route.isEnabled() ? 0 : 1);
            }
        });
    }
}
