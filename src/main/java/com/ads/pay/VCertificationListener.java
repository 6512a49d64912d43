package com.ads.pay;

/** Waits for the player's real-name certification, which the pay channel asks for. */
public interface VCertificationListener {
}
