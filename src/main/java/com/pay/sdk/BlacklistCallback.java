package com.pay.sdk;

/** Held by {@link BlacklistDialogTask}. */
public interface BlacklistCallback {
}
