/*
 * Restarts the TaskManager once per receiver instance, on the first broadcast that arrives while
 * the network is reported available. Later broadcasts only log.
 */
package com.vivo.mobilead.receiver;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.util.CacheCleaner;
import com.vivo.mobilead.util.LogUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

  /**
   * Never reset once set, so a given receiver object restarts tasks at most once. A new receiver
   * object starts over at false.
   */
  private boolean received = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtils.i(XorStringDecoder.decode(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 81));

    if (received) {
      LogUtils.e(XorStringDecoder.decode(new byte[]{}, 165), StringDecoder.decodeString(
              new byte[]{}, 149));
      return;
    }

    // 网络可用时只重启一次任务
    if (CacheCleaner.checkNetworkState(AdManager2.getInstance().getContext()) != 0) {

      LogUtils.i(XorStringDecoder.decode(new byte[]{}, 45), XorStringDecoder.decode(new byte[]{}, 228));

      // Reached only when checkNetworkState returned nonzero. A zero result leaves the flag false,
      // so a later broadcast can still trigger the restart. The flag is set before stop and start
      // are called.
      received = true;
      TaskManager.getInstance().stop();
      TaskManager.getInstance().start();
    }
  }
}
