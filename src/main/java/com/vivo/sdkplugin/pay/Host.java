package com.vivo.sdkplugin.pay;

/** Runs a chain of steps; each step calls {@link #proceed()} to hand on to the next. */
public interface Host {
    void proceed();
}
