/*
 * Deprecated FrameLayout subclass; its attach handling only defers to the parent, and its
 * constructor passes a null Context.
 */
package com.ad.render;

import android.widget.FrameLayout;

@Deprecated
public class LegacyAdView
  extends FrameLayout
{
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }
  
  protected LegacyAdView()
  {
    super(null);
  }
}
