/*
 * Hands out the SDK's private SharedPreferences through a singleton, opening them from
 * AdManager2's context when the instance is created.
 */
package com.vivo.mobilead.prefs;

import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.manager.AdManager2;

public class PrefsManager {
  private static volatile PrefsManager instance = null;
  private SharedPreferences prefs;

  private PrefsManager() {
    if (AdManager2.getInstance().getContext() != null) {
      prefs = AdManager2.getInstance().getContext().getSharedPreferences(XorStringDecoder.decode(
              new byte[]{}, 150), Context.MODE_PRIVATE);
    }
  }

  /**
   * The instance is rebuilt while its prefs are null, so calls made before a context exists retry
   * on each call. volatile plus the second check inside the lock stop threads from replacing an
   * instance that already holds prefs.
   */
  public static PrefsManager getInstance() {
    if (instance == null || instance.prefs == null) {
      synchronized (PrefsManager.class) {
        if (instance == null || instance.prefs == null) {
          instance = new PrefsManager();
        }
      }
    }
    return instance;
  }

  /** The SDK's preferences, null before the SDK starts. */
  public static SharedPreferences getPreferences() {
    return getInstance().prefs;
  }

  // 不清除任何内容
  public void clear() {
  }
}
