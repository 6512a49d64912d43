/*
 * Fans analytics calls out to listener objects that are created by class name from XML resources
 * named in remote config, and sends many of the same events to a behavior tracker. Events with a
 * parameter map are queued: the three-argument event copies them into pendingEvents and notifies a
 * background thread. That thread drains the queue in batches and delivers each entry through
 * dispatchEvents, so those listener callbacks run on the worker. applicationAttachBaseContext must
 * load the listeners before init starts the thread and calls each listener's init. init does this
 * work only the first time it is called.
 */
package com.talmetec.dispatch;

import listener.AnalyticsListener;

import analytics2.EventManager;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.lifecycle2.SdkManager;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.ResourceLoader;
import app.util.AppUsageTracker;

import com.devicekit.DeviceInfo;

import config.RemoteConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import base.SingletonBase;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shared instance comes from getInstance, which asks SingletonBase for the instance keyed by this
 * class.
 */
public class EventDispatcher extends SingletonBase {
   public static final String TAG = null;
   /**
    * Queue of (event name, copied parameters) entries, guarded by its own monitor. The producer
    * appends while holding the lock. The worker copies all entries and clears the queue in one
    * locked block, so each entry is taken exactly once.
    */
   private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList();
   /**
    * Filled only by registerListener; every forwarding method walks it in registration order.
    */
   private final List<AnalyticsListener> listeners = new ArrayList();
   /**
    * Tri-state for the tracker probe: -1 not yet tried, 0 tried and failed, 1 EventManager
    * reachable.
    */
   private int initState = -1;
   /**
    * Stops init from running twice, which matters because a second Thread.start on the same thread
    * would throw IllegalThreadStateException.
    */
   private boolean initialized = false;
   // Drains the queued events in batches, then waits for the next notify.
   private Thread eventThread = new Thread() {
      public void run() {
         super.run();
         // Reused across rounds and emptied only after its entries have been dispatched.
         ArrayList batch = new ArrayList();

         while(true) {
            try {
               while(true) {
                  // Only the copy and clear happen under the lock, so producers never wait for
                  // listener callbacks to finish.
                  synchronized(EventDispatcher.this.pendingEvents) {
                     batch.addAll(EventDispatcher.this.pendingEvents);
                     EventDispatcher.this.pendingEvents.clear();
                  }

                  if (batch.size() > 0) {
                     // Runs outside the lock on this worker thread, which makes it the thread for
                     // every map-style event delivery.
                     EventDispatcher.dispatchPending(EventDispatcher.this, SdkManager.sharedInstance().getApplication(), batch);
                     batch.clear();
                  }

                  // Here this is the worker thread object, the same monitor event() uses to
                  // notify. A notify cannot fall between the emptiness check and wait. If an event
                  // is queued before the check, the wait is skipped.
                  synchronized(EventDispatcher.this.eventThread) {
                     if (EventDispatcher.this.pendingEvents.isEmpty()) {
                        this.wait();
                     }
                  }

                  // The pause lets events that arrive close together be sent as one batch. For
                  // example, five events posted within 200 ms of a wake-up go out in a single
                  // dispatchPending call.
                  Thread.sleep(200L);
               }
            } catch (Throwable error) {
               error.printStackTrace();
               StringBuilder message = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 113));
               message.append(error);
               Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 115), message.toString());
            }
         }
      }
   };

   /**
    * Returns the live queue itself, not a copy. Code that changes it should hold its monitor, as
    * the worker does.
    */
   public static ArrayList getPendingEvents(EventDispatcher dispatcher) {
      return dispatcher.pendingEvents;
   }

   /**
    * Each entry's stored map is first extended in place by sdkExtendParameters. A copy of it is
    * then passed to every listener and to the tracker. One try wraps the whole loop, so a listener
    * that throws ends delivery of the rest of that batch.
    */
   private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
      try {
         if (!events.isEmpty()) {
            Iterator iterator = events.iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               String name = (String)entry.getKey();
               HashMap params = (HashMap)entry.getValue();
               this.sdkExtendParameters(name, params);
               // The copy is taken after the extension, so listeners get the added timing keys
               // while the queued map is no longer shared with them.
               params = new HashMap(params);
               Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 73),
                  StringDecoder.decodeString(new byte[]{}, 76) + name
               );
               Iterator listenerIterator = this.listeners.iterator();

               while(listenerIterator.hasNext()) {
                  ((AnalyticsListener)listenerIterator.next()).event(application.getApplicationContext(), name, params);
               }

               this.trackBehavior(name, params);
            }
         }
      } catch (Throwable error) {
         error.printStackTrace();
         StringBuilder message = new StringBuilder(XorStringDecoder.decode(new byte[]{}, 2));
         message.append(error);
         Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 147), message.toString());
      }
   }

   /**
    * A remote-config value names a set of resources, and each resource string is parsed as XML.
    * The text of the first element with a configured tag becomes a listener class name. A null or
    * empty resource list returns before anything is registered. On an IO or parser error, the
    * names collected so far are still registered.
    */
   private void loadListenersFromConfig(Context context) {
      ArrayList classNames = new ArrayList();

      try {
         List documents = ResourceLoader.listResources(
            context, RemoteConfig.getInstance().getValue(StringDecoder.decodeString(new byte[]{}, 237))
         );
         if (documents == null || documents.size() == 0) {
            return;
         }

         Iterator iterator = documents.iterator();

         while(iterator.hasNext()) {
            Element root = DocumentBuilderFactory.newInstance()
               .newDocumentBuilder()
               .parse(new ByteArrayInputStream(((String)iterator.next()).getBytes()))
               .getDocumentElement();
            if (root != null) {
               // item(0) returns null when no element has that tag, which the next check handles.
               Element classElement = (Element)root.getElementsByTagName(
                     XorStringDecoder.decode(new byte[]{}, 221)
                  )
                  .item(0);
               // Registers each class once, even when several documents name the same class.
               if (classElement != null && !classNames.contains(classElement.getTextContent())) {
                  classNames.add(classElement.getTextContent());
               }
            }
         }
      } catch (IOException | ParserConfigurationException | SAXException error) {
         error.printStackTrace();
      }

      Iterator nameIterator = classNames.iterator();

      while(nameIterator.hasNext()) {
         this.registerListener((String)nameIterator.next(), context);
      }
   }

   /**
    * Static bridge that lets the worker thread reach the private dispatchEvents.
    */
   public static void dispatchPending(EventDispatcher dispatcher, Application application, ArrayList events) {
      dispatcher.dispatchEvents(application, events);
   }

   /**
    * Loads the class through this class's loader and creates it with its no-argument constructor,
    * only when it implements AnalyticsListener. Other classes are skipped. Loading or constructor
    * exceptions are swallowed, so one bad name does not stop the rest.
    */
   private void registerListener(String className, Context context) {
      if (className == null) {
         return;
      }

      ClassLoader classLoader = this.getClass().getClassLoader();

      try {
         Class listenerType = AnalyticsListener.class;
         Class loadedClass = classLoader.loadClass(className);
         if (listenerType.isAssignableFrom(loadedClass)) {
            AnalyticsListener listener = (AnalyticsListener)loadedClass.newInstance();
            this.listeners.add(listener);
         }
      } catch (Exception ignored) {
      }
   }

   public static Thread getEventThread(EventDispatcher dispatcher) {
      return dispatcher.eventThread;
   }

   /**
    * The cast holds because SingletonBase is asked for the instance of this exact class.
    */
   public static EventDispatcher getInstance() {
      return (EventDispatcher)SingletonBase.getInstance(EventDispatcher.class);
   }

   /**
    * Probes EventManager.getInstance once, lazily. Trace: on the first call initState goes from -1
    * to 0 and, if the probe returns, to 1, and the event is forwarded. If the probe throws, the
    * state stays 0 and every later call skips the tracker. params may be null and is passed
    * through as it is.
    */
   public void trackBehavior(String name, HashMap<String, String> params) {
      if (this.initState == -1) {
         this.initState = 0;

         try {
            EventManager.getInstance();
            this.initState = 1;
         } catch (Throwable error) {
            error.printStackTrace();
         }
      }

      if (this.initState == 1) {
         EventManager.getInstance().keyBehaviorEvent(name, params);
      }
   }

   /**
    * The activity and application hooks forward on the caller's thread in registration order and
    * catch nothing.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onActivityResult(activity, requestCode, resultCode, data);
      }
   }

   public void activityOnCreate(Activity activity) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onCreate(activity);
      }
   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onDestroy(activity);
      }
   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onPause(activity);
      }
   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onResume(activity);
      }
   }

   /**
    * Loads the listeners before forwarding, so it must run before init and applicationOnCreate, or
    * those reach an empty list. The application serves as the resource context, and baseContext is
    * not read. Each call loads a fresh name list, so calling it again registers new instances of
    * the same classes.
    */
   public void applicationAttachBaseContext(Application application, Context baseContext) {
      this.loadListenersFromConfig(application);
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.applicationAttachBaseContext(application);
      }
   }

   public void applicationOnCreate(Application application) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.applicationOnCreate(application);
      }
   }

   public void bonus(double amount, int source) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.bonus(amount, source);
      }
   }

   public void bonus(String item, int count, double price, int source) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.bonus(item, count, price, source);
      }
   }

   public void buy(String item, int count, double price) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.buy(item, count, price);
      }
   }

   /**
    * The catch covers the whole loop, so listeners after one that throws are not reached for that
    * crash report.
    */
   public void crashUpload(String name, HashMap<String, Object> params) {
      try {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener)iterator.next();
            listener.crashUpload(name, params);
         }
      } catch (Throwable error) {
         error.printStackTrace();
      }
   }

   /**
    * Names with a configured prefix are rerouted to the queued map path with an empty map, so
    * listeners get the three-argument event on the worker thread. Other names, including null or
    * empty ones, go synchronously to the two-argument event, and the tracker gets null params.
    */
   public void event(Context context, String name) {
      if (!TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decodeString(new byte[]{}, 132))) {
         this.event(context, name, new HashMap(0));
      } else {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener)iterator.next();
            listener.event(context, name);
         }

         this.trackBehavior(name, (HashMap<String, String>)null);
      }
   }

   /**
    * A null value falls back to the two-argument form. Otherwise the tracker receives a one-entry
    * map keyed by the event name, so name "x" with value "y" gives {x=y}.
    */
   public void event(Context context, String name, String value) {
      if (value == null) {
         this.event(context, name);
      } else {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener)iterator.next();
            listener.event(context, name, value);
         }

         HashMap params = new HashMap(1);
         params.put(name, value);
         this.trackBehavior(name, params);
      }
   }

   /**
    * Copying the map keeps the queued entry unaffected by later changes the caller makes. A null
    * params throws during the copy and is caught and logged, so nothing is queued.
    */
   public void event(Context context, String name, HashMap<String, String> params) {
      try {
         synchronized(this.pendingEvents) {
            this.pendingEvents.add(new AbstractMap.SimpleEntry(name, new HashMap(params)));
         }

         // notify must hold the thread's monitor. It wakes the worker only if the worker is
         // blocked in wait.
         synchronized(this.eventThread) {
            this.eventThread.notify();
         }
      } catch (Throwable error) {
         error.printStackTrace();
         StringBuilder message = new StringBuilder(XorStringDecoder.decode(new byte[]{}, 17));
         message.append(error);
         Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 224), message.toString());
      }
   }

   /**
    * Unlike the other event methods, this one does not reach the tracker or the queue.
    */
   public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.eventValue(context, name, params, value);
      }
   }

   /**
    * Listeners get both arguments, while the tracker event name is a fixed prefix followed by the
    * level, with reason dropped. Level "3" produces that prefix plus "3".
    */
   public void failLevel(String level, String reason) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.failLevel(level, reason);
      }

      StringBuilder eventName = new StringBuilder(XorStringDecoder.decode(new byte[]{}, 61));
      eventName.append(level);
      this.trackBehavior(eventName.toString(), (HashMap<String, String>)null);
   }

   public void finishLevel(String level, String reason) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.finishLevel(level, reason);
      }

      StringBuilder eventName = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 229));
      eventName.append(level);
      this.trackBehavior(eventName.toString(), (HashMap<String, String>)null);
   }

   /**
    * Starts the worker, then calls each listener's init. A stored int of 0, the default when
    * nothing is stored, triggers a one-time event and writes 1. A second event is then sent every
    * time this first-call path runs. Both events go through the two-argument event method.
    */
   public void init(Context context) {
      if (!this.initialized) {
         this.initialized = true;
         Thread thread = this.eventThread;
         if (thread != null) {
            thread.start();
         }

         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener)iterator.next();
            listener.init(context);
         }

         if (MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 190), 0) == 0) {
            MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 198), 1);
            this.event(context, XorStringDecoder.decode(new byte[]{}, 187));
         }

         this.event(context, StringDecoder.decodeString(new byte[]{}, 216));
      }
   }

   /**
    * Adds four device readings to params, changing the caller's map when one is given, and sends
    * them only to listeners, synchronously. The queue and tracker are skipped. Numbers become
    * strings through concatenation, so a battery reading of 57 is stored as "57".
    */
   public void limitedEvent(Context context, String name, HashMap<String, String> params) {
      if (params == null) {
         params = new HashMap();
      }

      String value = DeviceInfo.getCurrentSsid();
      params.put(StringDecoder.decodeString(new byte[]{}, 222), value);
      value = "" + DeviceInfo.getVolumeLevel();
      params.put(StringDecoder.decodeString(new byte[]{}, 106), value);
      value = "" + DeviceInfo.getPowerPlugType();
      params.put(StringDecoder.decodeString(new byte[]{}, 233), value);
      value = "" + DeviceInfo.getBatteryLevel();
      params.put(StringDecoder.decodeString(new byte[]{}, 0), value);
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.event(context, name, params);
      }
   }

   /**
    * Like the other plain forwarders, this one catches nothing, so a listener that throws stops
    * the call for the listeners after it.
    */
   public void onPageEnd(String page) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onPageEnd(page);
      }
   }

   public void onPageStart(String page) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.onPageStart(page);
      }
   }

   /**
    * The two pay overloads forward their arguments unchanged and leave the tracker out.
    */
   public void pay(double money, double coins, int source) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.pay(money, coins, source);
      }
   }

   public void pay(double money, String item, int count, double price, int source) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.pay(money, item, count, price, source);
      }
   }

   public void profileSignIn(String userId) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.profileSignIn(userId);
      }
   }

   public void profileSignIn(String provider, String userId) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.profileSignIn(provider, userId);
      }
   }

   public void profileSignOff() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.profileSignOff();
      }
   }

   public void realTimeUpload(String name, HashMap<String, Object> params) {
      try {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AnalyticsListener listener = (AnalyticsListener)iterator.next();
            listener.realTimeUpload(name, params);
         }
      } catch (Throwable error) {
         error.printStackTrace();
      }
   }

   /**
    * Acts only on names with a configured prefix and changes params in place. Above 40 seconds
    * since session start, it stores "40" under one key plus a fixed key and value pair. Otherwise
    * it stores the seconds under another key. The millisecond entry is added in both cases: 25
    * seconds gives "25000", 100 seconds gives "40" and "100000". The int product wraps past
    * 2,147,483 seconds.
    */
   public void sdkExtendParameters(String name, HashMap<String, String> params) {
      try {
         if (TextUtils.isEmpty(name) || !name.startsWith(StringDecoder.decodeString(new byte[]{}, 90))) {
            return;
         }

         int seconds = AppUsageTracker.current().getSecondsSinceSessionStart();
         String key;
         String value;
         if (seconds > 40) {
            params.put(StringDecoder.decodeString(new byte[]{}, 35), "" + 40);
            key = XorStringDecoder.decode(new byte[]{}, 254);
            value = XorStringDecoder.decode(new byte[]{}, 51);
         } else {
            key = StringDecoder.decodeString(new byte[]{}, 245);
            value = "" + seconds;
         }

         params.put(key, value);
         params.put(XorStringDecoder.decode(new byte[]{}, 77), "" + seconds * 1000);
      } catch (Throwable error) {
         error.printStackTrace();
      }
   }

   public void setAccountId(String accountId) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.setAccountId(accountId);
      }
   }

   /**
    * The same list object is handed to every listener.
    */
   public void setFirstLaunchEvent(Context context, List<String> events) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.setFirstLaunchEvent(context, events);
      }
   }

   public void setOpenGLContext(GL10 gl) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.setOpenGLContext(gl);
      }
   }

   /**
    * The tracker gets a fixed prefix followed by the numeric level, so level 7 yields that prefix
    * plus "7".
    */
   public void setPlayerLevel(int level) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.setPlayerLevel(level);
      }

      StringBuilder eventName = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 65));
      eventName.append(level);
      this.trackBehavior(eventName.toString(), (HashMap<String, String>)null);
   }

   /**
    * Same pattern as failLevel: listeners get the raw level, and the tracker gets the prefixed
    * name.
    */
   public void startLevel(String level) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.startLevel(level);
      }

      StringBuilder eventName = new StringBuilder(XorStringDecoder.decode(new byte[]{}, 2));
      eventName.append(level);
      this.trackBehavior(eventName.toString(), (HashMap<String, String>)null);
   }

   /**
    * The same map object reaches every listener, so a change one listener makes is visible to the
    * ones after it.
    */
   public void trackCommonParameter(Map<String, Object> params) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.trackCommonParameter(params);
      }
   }

   public void trackCustomParameter(String parameter) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.trackCustomParameter(parameter);
      }
   }

   public void use(String item, int count, double price) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         AnalyticsListener listener = (AnalyticsListener)iterator.next();
         listener.use(item, count, price);
      }
   }
}
