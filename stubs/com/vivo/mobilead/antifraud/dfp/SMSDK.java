// Stand-in for the device-fingerprint library's native decryption of the ids that other apps stored (its code is not
// in the repo and no registry serves it): it can read no such id, so it answers none.
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {
    public static String xx6(String value, String key) {
        return "";
    }
}
