/*
 * Declares an empty final class that has no fields or methods.
 */
package com.vivo.mobilead.antifraud.device;

public final class DeviceInfoConstants {
}
