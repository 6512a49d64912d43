/*
 * Declares the method an upload Config calls for the id it sends.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface DeviceIdSource {
    String getFlaggedId();
}
