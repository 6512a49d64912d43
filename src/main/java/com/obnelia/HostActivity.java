package com.obnelia;

/**
 * Written minimally by the pay issue (10): the game's host activity (com.Aldatro.AldatroActivity), whose launch
 * intent the pay plug-ins are handed.
 */
public interface HostActivity {
}
