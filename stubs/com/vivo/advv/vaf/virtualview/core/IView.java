// Stand-in for the VirtualView engine that the vivo ad SDK bundles (com.vivo.advv, a fork that no registry serves
// under this API): only the members the SDK's template nodes call.
package com.vivo.advv.vaf.virtualview.core;

/** A native view that a template node measures and lays out. */
public interface IView {
    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    void comLayout(int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
