package com.vivo.mobilead.unified.base.callback;

/** Told by a light component's page (through its JS bridge); no file names the calls, so it declares none. */
public interface LightComponentsListener {
}
