/*
 * Receives the container, the views to register and the layout params from NativeAd.registerView.
 */
package com.ad.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public abstract interface RegisterListener
{
  public abstract void registerAd(ViewGroup group, List<View> views, FrameLayout.LayoutParams params);
}
