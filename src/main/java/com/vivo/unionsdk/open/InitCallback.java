package com.vivo.unionsdk.open;

/** The game's own initialisation callback, carried in {@link VivoConfigInfo} to the client that is loaded. */
public interface InitCallback {
}
