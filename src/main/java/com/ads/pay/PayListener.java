package com.ads.pay;

import com.OO.o.payment.BasePayment;

/** Told each finished payment, and each pay plug-in that is ready to be offered. */
public interface PayListener {
    void onSuccess(PayParams params);

    void onError(BasePayment payment);
}
