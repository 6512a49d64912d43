/*
 * Deprecated, empty FrameLayout subclass whose protected constructor passes a null Context upward.
 */
package com.ad.render;

import android.widget.FrameLayout;

@Deprecated
public class LegacyAdLayout
  extends FrameLayout
{
  protected LegacyAdLayout()
  {
    super(null);
  }
}
