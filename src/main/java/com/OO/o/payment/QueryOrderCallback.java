/*
 * Receives the result of a delayed order query.
 */
package com.OO.o.payment;

import model.Message2;
import model.Route;

import app.crypto.StringDecoder;
import app.hooks.Initializer;

import com.ads.pay.OrderManager;

public class QueryOrderCallback implements Initializer {
    public final QueryOrderTask queryOrderTask;

    public QueryOrderCallback(QueryOrderTask queryOrderTask) {
        this.queryOrderTask = queryOrderTask;
    }

    @Override
    public void initialize(Route route, Message2 message) {
        if (route != null) {
            // When the route is enabled, it removes the order id from one stored list and replaces
            // its entry with the route's source. A null or disabled route leaves storage
            // unchanged.
            if (route.isEnabled()) {
                OrderManager.getInstance().removeStoredValue(
                        StringDecoder.decodeString(new byte[] {}, 181),
                        queryOrderTask.orderId);
                OrderManager.getInstance().replaceStoredValue(route.getSource(),
                        queryOrderTask.orderId);
            }
        }
    }
}
