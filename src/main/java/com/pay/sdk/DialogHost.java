package com.pay.sdk;

/** Held by {@link CdKeyDialogTask}. */
public interface DialogHost {
}
