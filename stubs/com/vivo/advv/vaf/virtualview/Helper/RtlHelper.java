// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv.vaf.virtualview.Helper;

/** Mirrors a node's gravity for right-to-left layouts: its left (1) and right (2) bits change places. */
public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & 3;
        if (horizontal == 1 || horizontal == 2) {
            return (gravity & ~3) | (3 - horizontal);
        }
        return gravity;
    }
}
