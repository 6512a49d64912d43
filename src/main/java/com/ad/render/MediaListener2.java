/*
 * Callbacks for a video ad's playback: load, start, pause, resume, completion, errors with a code
 * and message, and progress as current against total.
 */
package com.ad.render;

public abstract interface MediaListener2
{
  public abstract void onVideoAdComplete();
  
  public abstract void onVideoAdContinuePlay();
  
  public abstract void onVideoAdPaused();
  
  public abstract void onVideoAdStartPlay();
  
  public abstract void onVideoError(int code, String message);
  
  public abstract void onVideoLoad();
  
  public abstract void onProgressUpdate(long current, long total);
}
