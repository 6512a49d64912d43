/*
 * Single callback, taking no arguments, for reporting an ad click.
 */
package com.ad.render;

public abstract interface AdClickListener
{
  public abstract void onAdClick();
}
