package com.ads.pay;

/** Told when a payment starts and the trade id that it gets. */
public interface PayStatusListener {
    void onResult(PayParams params);

    void onStart();
}
