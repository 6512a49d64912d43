package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** Hands the reward player its template: the view that shows it (an IContainer) and its engine context. */
public interface ContainerProvider {
    VafContext getVafContext();

    View getView();

    void destroy();
}
