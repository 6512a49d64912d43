package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA SDK's identifier listener (see MdidSdkHelper). */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
