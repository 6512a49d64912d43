package com.ads.pay;

/** The game's certification listener, as PayManager hands it on. */
public interface Marker extends VCertificationListener {
}
