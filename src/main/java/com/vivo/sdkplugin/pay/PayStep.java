package com.vivo.sdkplugin.pay;

/** One step of the paid game's licence check; it calls {@link Host#proceed()} to go on, or ends the check. */
public interface PayStep {
    void run(Host host);
}
