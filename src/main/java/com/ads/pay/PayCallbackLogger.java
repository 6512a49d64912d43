/*
 * Implements the Initializer hook by writing the given route and message to the debug log, each
 * after a decoded label.
 */
package com.ads.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.hooks.Initializer;

import app.util.Logger;

import model.Message2;
import model.Route;

public class PayCallbackLogger implements Initializer {
    /**
     * The PayManager argument is not stored; the instance keeps no state.
     */
    public PayCallbackLogger(PayManager payManager) {
    }

    @Override
    public void initialize(Route route, Message2 message2) {
        String routeText = XorStringDecoder.decode(new byte[]{}, 189) + route.toString();
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 241), routeText);
        String messageText = StringDecoder.decodeString(new byte[]{}, 84) + message2.toString();
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 112), messageText);
    }
}
