/*
 * Contract for a callback that receives a single integer event code.
 */
package com.ad.slot;

public interface AdEventListener3 {

	void onEvent(int code);
}
