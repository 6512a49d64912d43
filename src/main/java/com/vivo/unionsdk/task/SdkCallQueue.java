/*
 * Buffers InvokeTask calls until an ISdkClient is set, then replays them in arrival order on the
 * UI thread. init stores the client, posts initSdk to the UI thread and starts drain, while
 * enqueue adds a task and starts drain. Each drain step posts a task that runs at most one queued
 * call and then calls drain again, so the chain continues until the queue is empty.
 */
package com.vivo.unionsdk.task;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkCallQueue {
   private ISdkClient sdkClient;
   /**
    * The capacity is 100, and offer returns false when the queue is full, so a task enqueued at
    * that point is dropped.
    */
   private ArrayBlockingQueue<InvokeTask> taskQueue = new ArrayBlockingQueue<>(100);

   public void init(ISdkClient client, final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
      this.sdkClient = client;
      this.initOnUiThread(context, appId, params, sdkInitCallback, initCallback);
      // Starting drain here replays any calls that were enqueued before a client existed.
      this.drain();
   }

   private void initOnUiThread(final Context context, final String appId, final Map<String, String> params, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
      ThreadUtils.runOnUiThread(new SafetyTask() {
         @Override
         public void doTask() {
            try {
               String tag = XorStringDecoder.decode(new byte[]{}, 30);
               String message = StringDecoder.decodeString(new byte[]{}, 169);
               LOG.d(tag, message);
               SdkCallQueue.this.sdkClient.initSdk(context, appId, params, sdkInitCallback, initCallback);
            } catch (Throwable e) {
               LOG.e(XorStringDecoder.decode(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 202));
               SdkClientManager.getInstance().getProxyClient().onCrash(e);
            }

         }
      });
   }

   public void enqueue(InvokeTask task) {
      this.taskQueue.offer(task);
      this.drain();
   }

   // Runs queued calls one at a time on the UI thread once a client is set
   private void drain() {
      LOG.d(XorStringDecoder.decode(new byte[]{}, 58), StringDecoder.decodeString(new byte[]{}, 161));
      // Without a client, tasks stay queued, so calls made before init are only buffered.
      if (!this.taskQueue.isEmpty() && this.sdkClient != null) {
         LOG.d(StringDecoder.decodeString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 175));
         ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
               // The queue is checked again because several drain chains may be posting at once
               // and another may already have taken the last task.
               if (!SdkCallQueue.this.taskQueue.isEmpty()) {
                  InvokeTask task = SdkCallQueue.this.taskQueue.poll();
                  task.invoke(SdkCallQueue.this.sdkClient);
               }

               SdkCallQueue.this.drain();
            }
         });
      }

   }
}
