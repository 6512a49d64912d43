/*
 * Declares the method an upload Config calls for the key of its request.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface SessionKeyProvider {
    String getSessionKey();
}
