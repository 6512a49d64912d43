/*
 * Receives from NativeAd.registerView a RegisteredView with its view ids, plus the views and
 * layout params.
 */
package com.ad.render;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public abstract interface RegisterViewListener
{
  public abstract void registerAd(RegisteredView registeredView, List<View> views, FrameLayout.LayoutParams params);
}
