// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv.vaf.virtualview.loader;

/** Attribute names of the templates, each known by an id: its string's hash, as the nodes' numeric keys are. */
public class StringLoader {
    public int getStringId(String name, boolean add) {
        return name == null ? 0 : name.hashCode();
    }
}
