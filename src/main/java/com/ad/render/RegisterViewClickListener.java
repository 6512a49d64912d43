/*
 * Receives the action and view that NativeAd.onViewClick forwards.
 */
package com.ad.render;

import android.view.View;

public abstract interface RegisterViewClickListener
{
  public abstract void onClick(AdAction action, View view);
}
