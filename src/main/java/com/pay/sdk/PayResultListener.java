package com.pay.sdk;

/** Hears the outcome of a pay (or CD-key, or ad) request; the posters hand it on to the game as an {@link EventMessage}. */
public interface PayResultListener {
    void onPayResult(boolean success, String message);
}
