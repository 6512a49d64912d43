/*
 * Marker interface with no members.
 */
package com.pay.sdk;

public interface PayMarker {
}
