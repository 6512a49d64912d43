package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA SDK's id supplier (see MdidSdkHelper). */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
