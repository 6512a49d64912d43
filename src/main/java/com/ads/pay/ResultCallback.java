package com.ads.pay;

import model.Message2;
import model.Route;

/** Told the state of an order that the order store looked up. */
public interface ResultCallback {
    void onResult(Route route, Message2 message);
}
