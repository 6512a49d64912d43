/*
 * Callbacks that follow an app download: progress, failure with code and message, completion, then
 * installation.
 */
package com.ad.render;

public abstract interface DownloadListener2
{
  public abstract void appInstalled();
  
  public abstract void downloadActive(int progress);
  
  public abstract void downloadFailed(int code, String message);
  
  public abstract void downloadFinished();
}
