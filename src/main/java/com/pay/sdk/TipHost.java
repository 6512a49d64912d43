package com.pay.sdk;

/** Held by {@link TipDialogTask}. */
public interface TipHost {
}
