/*
 * Callback that receives the loaded icon as a Bitmap once loading succeeds.
 */
package com.ad.render;

import android.graphics.Bitmap;

public abstract interface IconLoadListener
{
  public abstract void onIconLoadSuccess(Bitmap bitmap);
}
