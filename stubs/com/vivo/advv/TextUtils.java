// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
