/*
 * Ties the game's ad slots to ad adapters and to ad containers on screen. Each slot's session sits
 * in adParams under its user id. JSON requests from the game are parsed to a map, the session is
 * found by that map's id entry, and load, show, close and update work is posted to the main thread
 * as tasks. Adapter classes are named by XML resources that are read during
 * applicationAttachBaseContext; they are loaded by reflection, receive the activity lifecycle
 * calls, and are picked by case-insensitive name. For each activity, createAdLayout builds a set
 * of FrameLayouts once, which hideLayout and applyLayoutParams shrink, hide and restore according
 * to layoutMode, savedWidth and the loadState gate.
 */
package com.ad.slot;

import module.AttachHook;
import app.services.AdObject;
import modules.ModuleBridge;

import app.settings.ReportConfig;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.app.bridge.NativeBridge;
import com.ad.render.NativeAd;
import com.obnelia.HostActivity;
import com.devicekit.DeviceInfo;

import config.ConfigStore;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.util.Logger;
import app.util.ResourceLoader;
import app.util.ThreadUtils2;
import app.util.ThreadUtils3;

import ads.loader.AdConfigLoader;
import loader.RemoteConfig;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;

import base.SingletonBase;

import registry.ServiceRegistry;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AdManager extends SingletonBase {
   /**
    * Fixed to true, so the assertion in loadAdPlugin never throws.
    */
   private static final boolean assertionsDisabled;
   /**
    * Filled by loadPluginNames and read by loadAdPlugins; being static, it is shared by every
    * instance.
    */
   public static final List<String> classNames;
   /**
    * The outer key is "" plus the activity's hash code. The inner map goes from a container name
    * or session token to its frame, and several names can share one frame.
    */
   public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityLayouts;
   public Application application;
   public List<BaseAdAdapter> adPlugins;
   /**
    * Sessions keyed by user id; showLoadedAd and displayAd drop the finished ones once there are
    * more than 30.
    */
   public ConcurrentHashMap<Integer, ReportSession> adParams;
   /**
    * Width given to the bottom containers: MATCH_PARENT or three fifths of the long screen side,
    * chosen in createAdLayout and createPositionedLayout.
    */
   public int frameWidth;
   public boolean enabled;
   /**
    * 1 while loading runs and 0 once loadAds has stopped it; resumeLoading sets it back to 1.
    */
   public int loadState;
   /**
    * In mode 1 containers are only resized, in mode 2 they are resized and their visibility is
    * toggled, and in any other mode only their visibility changes.
    */
   public int layoutMode;
   /**
    * -3 means no width is saved; hideLayout saves the width before shrinking, and
    * applyLayoutParams restores it and clears it again.
    */
   public int savedWidth;

   static {
      assertionsDisabled = true;
      classNames = new ArrayList<>();
   }

   public AdManager() {
      new Handler(Looper.getMainLooper());
      this.activityLayouts = new ConcurrentHashMap<>();
      this.application = null;
      this.adPlugins = new ArrayList<>();
      this.adParams = new ConcurrentHashMap<>();
      this.frameWidth = LayoutParams.MATCH_PARENT;
      this.enabled = true;
      this.loadState = 1;
      this.layoutMode = 0;
      this.savedWidth = -3;
   }

   public static int getLayoutMode(AdManager manager) {
      return manager.layoutMode;
   }

   public static AdManager getAdManager() {
      return (AdManager)getInstance(AdManager.class);
   }

   /**
    * With flush set and more than five entries in the map, the map's values are written into the
    * stored session. A map with just the id and four others only finds the session and changes
    * nothing.
    */
   public final ReportSession parseAdParam(HashMap<String, String> paramsMap, boolean flush) {
      if (paramsMap == null) {
         return null;
      } else {
         // A non-numeric id makes parseInt throw NumberFormatException, and an id with no entry
         // gives null.
         String id = paramsMap.get(XorStringDecoder.decode(new byte[]{},148));
         if (id == null) {
            return null;
         } else {
            ReportSession session = this.adParams.get(Integer.parseInt(id));
            if (flush && session != null && paramsMap.size() > 5) {
               session.restoreParams(paramsMap);
            }

            return session;
         }
      }
   }

   /**
    * Copies the closing session's params into the stored one and then picks a close path by the
    * stored activity name. Two names, and a third name when a loaded ad exists, go to AdSettings
    * by id; the rest go to the adapter named by the session.
    */
   public void onAdClose(ReportSession session) {
      String message = StringDecoder.decodeString(new byte[]{},156) + session;
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},146), message);
      ReportSession stored = this.getAdParamById(session.getUserId());
      if (stored != null) {
         stored.copyParamsFrom(session);
         String name = stored.getSessionName();
         BaseAdAdapter plugin = this.findAdPlugin(name);
         message = XorStringDecoder.decode(new byte[]{},37) + name + StringDecoder.decodeString(new byte[]{},91) + session.getSessionToken() + StringDecoder.decodeString(new byte[]{},139) + session.getActivityName() + StringDecoder.decodeString(new byte[]{},233) + session.getAppChannel();
         Logger.logDebug(XorStringDecoder.decode(new byte[]{},171), message);
         if (!stored.getActivityName().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},212))
            && !TextUtils.equals(stored.getActivityName(), XorStringDecoder.decode(new byte[]{},208))
            && (!TextUtils.equals(stored.getActivityName(), StringDecoder.decodeString(new byte[]{},247)) || this.getLoadedAd(session) == null)) {
            // With no adapter of that name, the close is only logged.
            if (plugin != null) {
               plugin.closeAD(stored);
            } else {
               message = XorStringDecoder.decode(new byte[]{},153) + name;
               Logger.logDebug(XorStringDecoder.decode(new byte[]{},134), message);
            }
         } else {
            AdSettings.getInstance().closeNativeAdById(stored.getUserId());
         }
      }
   }

   /**
    * Merges the ad's session into the stored one, trims the map, schedules the banner refresh and
    * opens the ad as embedded. Any exception along the way gives false.
    */
   public boolean showLoadedAd(NativeAd ad, AdContext context) {
      if (ad != null && ad.getADParam() != null) {
         ReportSession session;
         try {
            session = ad.getADParam();
            ReportSession stored = this.getAdParamById(session.getUserId());
            HashMap<String, String> params = session.getParams();
            // For every channel but one, the params map is passed to ReportConfig.buildRequestUrl.
            if (!session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},24))) {
               ReportConfig.buildRequestUrl(params);
            }

            // An id with no stored session throws here, and the catch turns that into false.
            stored.copyParamsFrom(session);
            if (this.adParams.size() > 30) {
               this.removeFinishedAds();
            }
         } catch (Exception e) {
            return false;
         }

         String tag = XorStringDecoder.decode(new byte[]{},97);

         try {
            String message = StringDecoder.decodeString(new byte[]{},250) + session;
            Logger.logDebug(tag, message);
            // The refresh is queued before the ad opens, so it runs even when the open returns
            // false.
            this.scheduleRetry(session);
            return AdSettings.getInstance().openEmbeddedAd(ad, context);
         } catch (Exception e) {
            // failures fall through to false
         }
      }

      return false;
   }

   /**
    * Reports the close and marks the session finished through AdController, which also stops a
    * pending reload of a failed load. The adapter's TimeoutTask is then posted to the main thread.
    */
   public void closeAd(String json) {
      ReportSession session = this.getAdParam(AdConfigLoader.parseJsonMap(json));
      if (session != null) {
         session.reportClose();
         AdController.getDefault().notifyStatusUpdate(session);
      }

      if (session == null) {
         return;
      }

      BaseAdAdapter plugin = this.findAdPlugin(session.getSessionName());
      if (plugin != null) {
         ThreadUtils3.runOnMainThread(new TimeoutTask(this, session, plugin));
      }
   }

   public void requestAd(String json) {
      ReportSession session = this.getAdParam(AdConfigLoader.parseJsonMap(json));
      if (session != null) {
         synchronized (this){
            // Only the posting is synchronized; AdCheckTask itself runs later on the main thread.
            ThreadUtils3.runOnMainThread(new AdCheckTask(this, session));
         };
      }
   }

   public final ReportSession getAdParam(HashMap<String, String> params) {
      return this.parseAdParam(params, true);
   }

   /**
    * Returns the session's retry attempts, or 0 for an unknown id.
    */
   public int getAdStatus(int id) {
      ReportSession session = this.getAdParamById(id);
      return session != null ? session.getRetryAttempts() : 0;
   }

   public void reloadAds() {
      this.loadAds(false);
   }

   public ReportSession getAdParamById(int id) {
      // Negative ids never match a stored session.
      return id < 0 ? null : this.adParams.get(id);
   }

   public void updateAdState(String json, boolean paused, int status) {
      HashMap<String, String> params = AdConfigLoader.parseJsonMap(json);
      // Looked up without flush, so the stored params stay as they are.
      ReportSession session = this.parseAdParam(params, false);
      if (session != null) {
         if (paused) {
            session.onPause();
         } else {
            session.sendFailureStatus(status);
         }
      }
   }

   /**
    * Starts the registered services, loads the remote config, and posts LoadSourceTask for the
    * adapter named by the config's app id. The true result means only that the task was posted.
    */
   public boolean showAd(ConfigMap configMap) {
      AdObject adObject = ServiceRegistry.adObject;
      if (adObject != null) {
         adObject.start();
      }

      ModuleBridge moduleBridge = ServiceRegistry.moduleBridge;
      if (moduleBridge != null) {
         moduleBridge.refresh();
      }

      RemoteConfig.loadRemoteConfig();
      RemoteConfig.fetchAndApplyConfig();
      BaseAdAdapter plugin = this.findAdPlugin(configMap.getAppId());
      if (plugin != null) {
         ThreadUtils3.runOnMainThread(new LoadSourceTask(this, plugin, configMap));
         return true;
      } else {
         return false;
      }
   }

   public void removeAdParam(ReportSession session) {
      if (session != null) {
         int id = session.getUserId();
         if (this.adParams.containsKey(id)) {
            this.adParams.remove(id);
         }

         // Sessions of either of two activity names also drop their native ad data from
         // AdSettings.
         String activityName = session.getActivityName();
         if (activityName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},106))
            || activityName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},235))) {
            AdSettings.getInstance().removeNativeData(id);
         }

         session.release();
      }
   }

   /**
    * Undoes hideLayout. A width of 720 saved there comes back here as 720 and savedWidth returns
    * to -3, and with nothing saved frameWidth is used; the height always becomes WRAP_CONTENT.
    */
   public void applyLayoutParams(FrameLayout layout) {
      if (layout != null) {
         if (this.layoutMode == 1) {
            LayoutParams params = (LayoutParams)layout.getLayoutParams();
            String message = XorStringDecoder.decode(new byte[]{},124) + this.frameWidth + StringDecoder.decodeString(new byte[]{},120) + params.width + XorStringDecoder.decode(new byte[]{},203) + this.savedWidth;
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},100), message);
            params.height = LayoutParams.WRAP_CONTENT;
            int width = this.savedWidth;
            if (width == -3) {
               width = this.frameWidth;
            }

            params.width = width;
            // Clearing the saved width lets the next hide save the width again.
            this.savedWidth = -3;
            layout.setLayoutParams(params);
         } else {
            if (this.layoutMode == 2) {
               LayoutParams params = (LayoutParams)layout.getLayoutParams();
               params.height = LayoutParams.WRAP_CONTENT;
               int width = this.savedWidth;
               if (width == -3) {
                  width = this.frameWidth;
               }

               params.width = width;
               this.savedWidth = -3;
               layout.setLayoutParams(params);
            }

            // Mode 1 leaves visibility alone, because its hide only shrinks the container.
            layout.setVisibility(View.VISIBLE);
         }
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public NativeAd createAdParam(String adId) {
      return this.requestAdParam(adId, 0, 0, 0, 0);
   }

   /**
    * Returns null when there is no activity. Two names get a container only inside a HostActivity.
    */
   public FrameLayout getAdContainer(String name) {
      Throwable trace = new Throwable();
      Log.getStackTraceString(trace).toString();
      Activity activity = this.getCurrentActivity();
      if (activity == null) {
         return null;
      } else if (!name.equals(StringDecoder.decodeString(new byte[]{},236)) && !name.equals(StringDecoder.decodeString(new byte[]{},133)) || activity instanceof HostActivity) {
         return this.createAdLayout(activity, name, null);
      } else {
         return null;
      }
   }

   /**
    * Shows a stored slot by one of three paths: AdSettings' native dispatch, or an OpenAdTask
    * posted for the adapter. It returns false without showing when the AdObject already holds a
    * task for the token, when no session is stored, or when no adapter matches.
    */
   public boolean displayAd(ReportSession session, AdContext context) {
      AdObject aObject = ServiceRegistry.adObject;
      // This condition holds when the AdObject is ready and has a task for this token, and
      // finishSession returns false.
      if (aObject != null && aObject.isReady() && ServiceRegistry.adObject.hasTask(session.getSessionToken()) && !session.finishSession()) {
         session.reportFailure(StringDecoder.decodeString(new byte[]{},234), "");
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},56), StringDecoder.decodeString(new byte[]{},184));
         session.endSession();
         return false;
      }

      ReportSession adParam = this.getAdParamById(session.getUserId());
      if (adParam != null) {
         HashMap<String, String> params = adParam.getParams();
         if (!session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},30))) {
            ReportConfig.buildRequestUrl(params);
         }

         adParam.copyParamsFrom(session);
         String name = adParam.getSessionName();
         // Past 30 sessions, the finished and sent ones are dropped before the show goes on.
         if (this.adParams.size() > 30) {
            this.removeFinishedAds();
         }

         String message = StringDecoder.decodeString(new byte[]{},10) + adParam.getSessionKey();
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},195), message);
         this.scheduleRetry(adParam);
         BaseAdAdapter adAdapter = this.findAdPlugin(name);
         String activityName = adParam.getActivityName();
         // The container's gravity is set before any path below shows the ad.
         this.adjustAdGravity(adParam);
         // With no adapter, the failure is reported and the slot's native data is dropped from
         // AdSettings.
         if (adAdapter == null) {
            adParam.reportFailure("", XorStringDecoder.decode(new byte[]{},200) + name);
            message = XorStringDecoder.decode(new byte[]{},215) + name;
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},91), message);
            AdSettings.getInstance().removeNativeData(adParam.getUserId());
            return false;
         } else {
            adParam.onBackgrounded();
            // Two activity names always take the native path.
            if (activityName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},233))
               || activityName.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{},178))) {
               return AdSettings.getInstance().dispatchNativeAd(adParam, context);
            } else {
               // A third name takes the native path only when AdSettings already holds a loaded ad
               // for the slot.
               if (this.getLoadedAd(session) != null && TextUtils.equals(XorStringDecoder.decode(new byte[]{},139), adParam.getActivityName())) {
                  return AdSettings.getInstance().dispatchNativeAd(adParam, context);
               } else {
                  adParam.beginSession();
                  // Here true means the open was posted, not that the ad appeared.
                  ThreadUtils2.runOnMainThread(new OpenAdTask(this, context, adAdapter, adParam));
                  return true;
               }
            }
         }
      } else {
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},35), XorStringDecoder.decode(new byte[]{},236));
         return false;
      }
   }

   /**
    * The same event goes to every non-null adapter in the order they were loaded.
    */
   public void dispatchAdTouch(MotionEvent me) {
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},186), StringDecoder.decodeString(new byte[]{},2));
      Iterator<BaseAdAdapter> it = this.adPlugins.iterator();

      while(it.hasNext()) {
         BaseAdAdapter plugin = it.next();
         if (plugin != null) {
            plugin.dispatchTouchEvent(me);
         }
      }
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Each part split from the JSON is looked up on its own, and unknown parts add null entries, so
    * the list is as long as the parts. Empty input gives null.
    */
   public List<ReportSession> parseAdParams(String json) {
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         String[] parts = json.split(StringDecoder.decodeString(new byte[]{},225));
         List<ReportSession> sessions = new ArrayList<>();

         for(int i = 0; i < parts.length; ++i) {
            ReportSession session = this.getAdParam(AdConfigLoader.parseJsonMap(parts[i]));
            sessions.add(session);
         }

         return sessions;
      }
   }

   public boolean isAdAvailable(ReportSession session) {
      return AdSettings.getInstance().closeEmbeddedAd(session);
   }

   public void loadAd(String json) {
      // Sessions not registered yet are ignored; AdLoadTask runs later on the main thread.
      ReportSession session = this.getAdParam(AdConfigLoader.parseJsonMap(json));
      if (session != null) {
         synchronized (this){
            ThreadUtils3.runOnMainThread(new AdLoadTask(this, session));
         };
      }
   }

   /**
    * For either of two channels, RefreshTask runs two seconds later, and it calls pollAds.
    */
   public final void scheduleRetry(ReportSession session) {
      if (session != null && session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},237))
         || session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},240))) {
         ThreadUtils2.runOnMainThreadDelayed(new RefreshTask(this), 2000L);
      }
   }

   /**
    * Returns the first non-null adapter whose name matches ignoring case, or null; a null name
    * matches none.
    */
   public BaseAdAdapter findAdPlugin(String name) {
      Iterator<BaseAdAdapter> it = this.adPlugins.iterator();

      BaseAdAdapter plugin;
      do {
         if (!it.hasNext()) {
            return null;
         }

         plugin = it.next();
      } while(plugin == null || !plugin.getName().equalsIgnoreCase(name));

      return plugin;
   }

   public void destroyAd(String closeCode) {
      this.removeAd(closeCode);
   }

   /**
    * The session is stored only when its JSON restores; a session with the same user id is
    * replaced, and then its load is posted.
    */
   public void addAdParam(String json) {
      ReportSession session = new ReportSession();
      if (session.restoreFromJson(json)) {
         synchronized (this){
            this.adParams.put(session.getUserId(), session);
            ThreadUtils3.runOnMainThread(new AdLoadTask2(this, session));
         };
      }
   }

   public int getLoadState() {
      return this.loadState;
   }

   /**
    * Loads the class through this class's loader and makes it with its no-argument constructor.
    * The adapter is kept only when it extends BaseAdAdapter and its init with the current activity
    * returns true; any exception is printed and the class skipped.
    */
   public final void loadAdPlugin(String className) {
      if (className != null) {
         ClassLoader loader = AdManager.class.getClassLoader();

         try {
            if (!assertionsDisabled && loader == null) {
               throw new AssertionError();
            }

            Class<BaseAdAdapter> baseClass = BaseAdAdapter.class;
            Class pluginClass = loader.loadClass(className);
            if (baseClass.isAssignableFrom(pluginClass)) {
               BaseAdAdapter plugin = (BaseAdAdapter)pluginClass.newInstance();
               if (plugin.init(this.getCurrentActivity())) {
                  this.adPlugins.add(plugin);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Loads in the order loadPluginNames found the names.
    */
   public final void loadAdPlugins() {
      Iterator<String> it = classNames.iterator();

      while(it.hasNext()) {
         String className = it.next();
         this.loadAdPlugin(className);
      }

   }

   public void activityOnCreate(Activity activity) {
   }

   /**
    * Every adapter is told, then the activity's containers are forgotten, so the next
    * createAdLayout call builds a fresh set.
    */
   public void activityOnDestroy(Activity activity) {
      Iterator<BaseAdAdapter> it = this.adPlugins.iterator();

      while(it.hasNext()) {
         BaseAdAdapter plugin = it.next();
         if (plugin != null) {
            plugin.onDestroy();
         }
      }

      if (activity != null) {
         // The key must be built the same way as in createAdLayout, "" plus the hash code.
         this.activityLayouts.remove("" + activity.hashCode());
      }

   }

   public void activityOnPause(Activity activity) {
      Iterator<BaseAdAdapter> it = this.adPlugins.iterator();

      while(it.hasNext()) {
         BaseAdAdapter plugin = it.next();
         if (plugin != null) {
            plugin.onPause();
         }
      }

   }

   public void activityOnResume(Activity activity) {
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},141), StringDecoder.decodeString(new byte[]{},146));
      Iterator<BaseAdAdapter> it = this.adPlugins.iterator();

      while(it.hasNext()) {
         BaseAdAdapter plugin = it.next();
         if (plugin != null) {
            plugin.onResume();
         }
      }

   }

   /**
    * The application is stored first because loadPluginNames lists its resources. Names must be
    * read before loadAdPlugins, and the adapters must exist before they receive this call.
    */
   public void applicationAttachBaseContext(Application application, Context context) {
      this.application = application;
      this.loadPluginNames();
      this.loadAdPlugins();
      if (this.adPlugins.size() > 0) {
         for(int i = 0; i < this.adPlugins.size(); ++i) {
            this.adPlugins.get(i).applicationAttachBaseContext(application, context);
         }
      }

      AttachHook attachHook = ServiceRegistry.attachHook;
      if (attachHook != null) {
         attachHook.onAttach();
      }

      AdConfigLoader.refresh();
      AdConfigLoader.fetchSecondaryConfig();
   }

   public void applicationOnCreate(Application application) {
      this.application = application;
      // Adapters loaded in applicationAttachBaseContext receive the create call in list order.
      if (this.adPlugins.size() > 0) {
         for(int i = 0; i < this.adPlugins.size(); ++i) {
            this.adPlugins.get(i).applicationOnCreate(application);
         }
      }

   }

   public void loadPluginNames() {
      // Starts empty, so when the resource listing fails no adapter is loaded.
      classNames.clear();

      List resources;
      try {
         String folder = ConfigStore.getInstance().getString(XorStringDecoder.decode(new byte[]{},213));
         resources = ResourceLoader.listResources(this.application, folder);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      String tag = StringDecoder.decodeString(new byte[]{},25);

      try {
         Logger.logDebugWithTrace(tag, XorStringDecoder.decode(new byte[]{},165) + resources.size());

         // each resource is an XML document whose tag text names a plugin class
         for (int i = 0; i < resources.size(); ++i) {
            String xml = (String)resources.get(i);
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform's default charset.
            Element root = builder.parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
            if (root != null) {
               Node node = root.getElementsByTagName(XorStringDecoder.decode(new byte[]{},226)).item(0);
               if (node != null) {
                  // A class named twice is added only once.
                  if (!classNames.contains(node.getTextContent())) {
                     classNames.add(node.getTextContent());
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public Application getApplication() {
      return this.application;
   }

   public AdContext createSlotHost(ReportSession session) {
      return new SlotAdHost(this, session);
   }

   /**
    * Returns the named container for the activity, building the activity's fixed set of frames on
    * first use. Later calls re-attach a frame already found by name (with no session) or by token
    * (with a session). For two channels they build a positioned frame; any other name gets a new
    * full-screen frame.
    */
   public final FrameLayout createAdLayout(Activity activity, String name, ReportSession session) {
      String key = "" + activity.hashCode();
      HashMap<String, FrameLayout> layouts = this.activityLayouts.get(key);
      // This default token only appears in the log when there is no session.
      String token = XorStringDecoder.decode(new byte[]{},179);
      if (session != null) {
         token = session.getSessionToken();
      }

      String message = XorStringDecoder.decode(new byte[]{},231) + token;
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},106), message);
      if (layouts != null) {
         FrameLayout layout;
         if (session == null) {
            if (layouts.containsKey(name)) {
               layout = layouts.get(name);
               // A view can have only one parent, so it is taken off the old one before
               // addContentView, which would otherwise throw IllegalStateException.
               if (layout.getParent() != null) {
                  ((ViewGroup)layout.getParent()).removeView(layout);
               }

               activity.addContentView(layout, layout.getLayoutParams());
               return layout;
            }
         } else if (layouts.containsKey(token)) {
            // token equals the session's token here, so the checked key and the looked-up key are
            // the same.
            layout = layouts.get(session.getSessionToken());
            if (layout.getParent() != null) {
               ((ViewGroup)layout.getParent()).removeView(layout);
            }

            activity.addContentView(layout, layout.getLayoutParams());
            return layout;
         } else if (session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},225))
            || session.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},66))) {
            FrameLayout existing = layouts.get(session.getSessionToken());
            if (existing != null) {
               return existing;
            }

            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},16), StringDecoder.decodeString(new byte[]{},20) + session.getSessionToken());
            // When the session has no position param, this gives null rather than a new container.
            return this.createPositionedLayout(session, activity, layouts);
         }
      } else {
         // first use in this activity: create the fixed set of ad containers
         layouts = new HashMap<>();
         FrameLayout fullFrame = new FrameLayout(activity);
         fullFrame.setTag(XorStringDecoder.decode(new byte[]{},209));
         activity.addContentView(fullFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
         layouts.put(StringDecoder.decodeString(new byte[]{},28), fullFrame);
         // One bottom-centred full-screen frame is stored under two names.
         fullFrame = new FrameLayout(activity);
         LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         fullFrame.setTag(StringDecoder.decodeString(new byte[]{},18));
         activity.addContentView(fullFrame, params);
         layouts.put(StringDecoder.decodeString(new byte[]{},91), fullFrame);
         layouts.put(StringDecoder.decodeString(new byte[]{},236), fullFrame);
         FrameLayout bottomFrame = new FrameLayout(activity);
         bottomFrame.setTag(XorStringDecoder.decode(new byte[]{},219));
         WindowManager windowManager = (WindowManager)activity.getSystemService(XorStringDecoder.decode(new byte[]{},202));
         DisplayMetrics metrics = new DisplayMetrics();
         windowManager.getDefaultDisplay().getMetrics(metrics);
         int width = metrics.widthPixels;
         int height = metrics.heightPixels;
         int shortSide = width;
         int longSide = height;
         // Orders the sides so the rule below does not depend on orientation.
         if (width >= height) {
            shortSide = height;
            longSide = width;
         }

         // A near-square screen (short over long above 0.8), or orientation mode 0, gets three
         // fifths of the long side. On 1080 by 1920 with mode 0 that is 1920 * 3 / 5 = 1152;
         // otherwise the frame fills the width.
         if ((float)shortSide / (float)longSide > 0.8 || PromoManager.getInstance().getOrientationMode() == 0) {
            this.frameWidth = longSide * 3 / 5;
         } else {
            this.frameWidth = LayoutParams.MATCH_PARENT;
         }

         message = StringDecoder.decodeString(new byte[]{},37) + this.frameWidth + StringDecoder.decodeString(new byte[]{},183) + metrics.heightPixels;
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},186), message);
         LayoutParams bottomParams = new LayoutParams(this.frameWidth, LayoutParams.WRAP_CONTENT);
         bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         activity.addContentView(bottomFrame, bottomParams);
         layouts.put(XorStringDecoder.decode(new byte[]{},14), bottomFrame);
         layouts.put(StringDecoder.decodeString(new byte[]{},18), bottomFrame);
         FrameLayout frame = new FrameLayout(activity);
         frame.setTag(XorStringDecoder.decode(new byte[]{},101));
         bottomParams = new LayoutParams(this.frameWidth, LayoutParams.WRAP_CONTENT);
         bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
         // Margins are in pixels, so this frame sits 100 px above the bottom one.
         bottomParams.bottomMargin = 100;
         activity.addContentView(frame, bottomParams);
         layouts.put(StringDecoder.decodeString(new byte[]{},222), frame);
         // With a null session, as from getAdContainer, this returns null and adds nothing.
         this.createPositionedLayout(session, activity, layouts);
         frame = new FrameLayout(activity);
         FrameLayout extraFrame = new FrameLayout(activity);
         params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         frame.setTag(XorStringDecoder.decode(new byte[]{},92));
         extraFrame.setTag(StringDecoder.decodeString(new byte[]{},234));
         activity.addContentView(frame, params);
         activity.addContentView(extraFrame, params);
         layouts.put(XorStringDecoder.decode(new byte[]{},129), extraFrame);
         layouts.put(XorStringDecoder.decode(new byte[]{},190), frame);
         layouts.put(XorStringDecoder.decode(new byte[]{},64), frame);
         frame = new FrameLayout(activity);
         params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         frame.setTag(XorStringDecoder.decode(new byte[]{},244));
         activity.addContentView(frame, params);
         layouts.put(StringDecoder.decodeString(new byte[]{},207), frame);
         extraFrame = new FrameLayout(activity);
         activity.addContentView(extraFrame, new LayoutParams(1, 1));
         layouts.put(XorStringDecoder.decode(new byte[]{},217), extraFrame);
         extraFrame = new FrameLayout(activity);
         activity.addContentView(extraFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
         layouts.put(StringDecoder.decodeString(new byte[]{},156), extraFrame);
         extraFrame = new FrameLayout(activity);
         activity.addContentView(extraFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
         layouts.put(StringDecoder.decodeString(new byte[]{},133), extraFrame);
         // The listener returns false, so touches on this full-screen frame still reach the game.
         extraFrame.setOnTouchListener(new NoOpTouchListener(this));
         frame = new FrameLayout(activity);
         params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         frame.setTag(XorStringDecoder.decode(new byte[]{},42));
         activity.addContentView(frame, params);
         layouts.put(XorStringDecoder.decode(new byte[]{},47), frame);
         layouts.put(StringDecoder.decodeString(new byte[]{},233), frame);
         // Stored before the name check, so a later call reuses these frames even when this name
         // is not among them.
         this.activityLayouts.put(key, layouts);
         if (layouts.get(name) != null) {
            return layouts.get(name);
         }
      }

      // Reached for a name not in the set, or for a session whose token and channel matched
      // nothing. The new frame is keyed by name, not by token.
      FrameLayout container = new FrameLayout(activity);
      LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      container.setTag(name);
      activity.addContentView(container, matchParams);
      layouts.put(name, container);
      this.activityLayouts.put(key, layouts);
      return container;
   }

   /**
    * For most names the container is cleared first; two names keep the views they hold. Two other
    * names get centred, full-width, wrap-height params when the view has none, and two more get a
    * click listener that takes clicks.
    */
   public final void addAdView(View view, String name, ViewGroup container) {
      if (container != null) {
         if (!StringDecoder.decodeString(new byte[]{},146).equals(name) && !StringDecoder.decodeString(new byte[]{},82).equals(name)) {
            container.removeAllViews();
         }

         if (!StringDecoder.decodeString(new byte[]{},143).equals(name) && !XorStringDecoder.decode(new byte[]{},200).equals(name)) {
            if (StringDecoder.decodeString(new byte[]{},183).equals(name) || XorStringDecoder.decode(new byte[]{},64).equals(name)) {
               view.setOnClickListener(new AdViewClickListener(this));
            }
         } else {
            try {
               LayoutParams params = (LayoutParams)view.getLayoutParams();
               if (params == null) {
                  params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                  params.gravity = Gravity.CENTER;
               }

               view.setLayoutParams(params);
            } catch (Exception e) {
               Logger.logInfo(StringDecoder.decodeString(new byte[]{},58), e.getMessage());
            }
         }

         // A view that already has a parent is added through that parent.
         container.addView(view.getParent() != null ? (View)view.getParent() : view);
      }
   }

   public Activity getCurrentActivity() {
      Activity activity = SdkManager.sharedInstance().getTopActivity();
      if (activity != null) {
         String message = XorStringDecoder.decode(new byte[]{},69) + activity.getLocalClassName();
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},229), message);
      }

      // Falls back to AdController's last activity and may still return null.
      return activity != null ? activity : AdController.getDefault().findCurrentActivity();
   }

   public void setLayoutMode(int mode){
      layoutMode = mode;
   }

   public void onAdStatus(String json, int status) {
   }

   public void removeAd(String closeCode) {
      AdSettings.getInstance().closeNativeAd(closeCode);
   }

   /**
    * Unless forced, this needs a non-zero remote counter and otherwise only logs. When loading has
    * already stopped (state 0) it does nothing; otherwise it stops loading and hides every current
    * container with the same force.
    */
   public void loadAds(boolean force) {
      if (force || DeviceInfo.getRemoteCounter() != 0) {
         Logger.logDebug(XorStringDecoder.decode(new byte[]{},103), XorStringDecoder.decode(new byte[]{},196));
         if (this.loadState == 0) {
            return;
         }

         Logger.logDebug(StringDecoder.decodeString(new byte[]{},27), XorStringDecoder.decode(new byte[]{},103));
         this.loadState = 0;
         ThreadUtils3.runOnMainThread(new LayoutVisibilityTask(this, force));
      } else {
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},63), XorStringDecoder.decode(new byte[]{},84));
      }

   }

   public void removeFinishedAds() {
      // Removing through the key-set iterator is allowed on a ConcurrentHashMap. The lock keeps
      // this sweep from running alongside the synchronized posts.
      synchronized (this) {
         Iterator<Integer> it = this.adParams.keySet().iterator();

         while(it.hasNext()) {
            Integer id = it.next();
            ReportSession session = this.adParams.get(id);
            // Only finished and sent sessions are released and removed; every other status stays.
            if (session != null && (session.getStatus() == ReportSession.statusFinished || session.getStatus() == ReportSession.statusSent)) {
               session.release();
               it.remove();
            }
         }
      }

   }

   /**
    * Shrinks or hides a container, gated like loadAds. Only the first hide saves the width: a
    * second hide would see 1 and must not overwrite a saved 720, which is why a frame listed twice
    * stays restorable.
    */
   public void hideLayout(FrameLayout layout, boolean force) {
      if (force || DeviceInfo.getRemoteCounter() != 0) {
         if (layout != null) {
            ViewGroup.LayoutParams params;
            if (this.layoutMode == 1) {
               params = layout.getLayoutParams();
               if (this.savedWidth == -3) {
                  this.savedWidth = params.width;
               }

               params.height = 1;
               params.width = 1;
               layout.setLayoutParams(params);
            } else {
               if (this.layoutMode == 2) {
                  params = layout.getLayoutParams();
                  if (this.savedWidth == -3) {
                     this.savedWidth = params.width;
                  }

                  params.height = 1;
                  params.width = 1;
                  layout.setLayoutParams(params);
               }

               layout.setVisibility(View.GONE);
            }
         }
      } else {
         Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},136), StringDecoder.decodeString(new byte[]{},221));
      }

   }

   /**
    * Builds a frame placed by the session's position JSON, for two channels only. It stores the
    * frame under the session token and adds it to the activity. A missing or unmarked param, a
    * JSON error or a missing key gives null.
    */
   public final FrameLayout createPositionedLayout(ReportSession session, Activity activity, HashMap<String, FrameLayout> layouts) {
      if (session == null) {
         return null;
      } else if (!session.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},181))
         && !session.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},21))) {
         return null;
      } else {
         String position = session.getParam(XorStringDecoder.decode(new byte[]{},211));
         if (!TextUtils.isEmpty(position) && position.contains(XorStringDecoder.decode(new byte[]{},53))) {
            try {
               JSONObject config = new JSONObject(position);
               WindowManager windowManager = (WindowManager)activity.getSystemService(StringDecoder.decodeString(new byte[]{},197));
               DisplayMetrics metrics = new DisplayMetrics();
               windowManager.getDefaultDisplay().getMetrics(metrics);
               int width = metrics.widthPixels;
               int height = metrics.heightPixels;
               int shortSide = width;
               int longSide = height;
               if (width >= height) {
                  shortSide = height;
                  longSide = width;
               }

               // The same rule as in createAdLayout: a near-square screen, or orientation mode 0,
               // gets three fifths of the long side.
               if ((float)shortSide / (float)longSide > 0.8) {
                  this.frameWidth = longSide * 3 / 5;
               } else if (PromoManager.getInstance().getOrientationMode() != 0) {
                  this.frameWidth = LayoutParams.MATCH_PARENT;
               } else {
                  this.frameWidth = longSide * 3 / 5;
               }

               // one percent of the short and the long screen side
               float shortPercent = (float)shortSide / 100.0F;
               float longPercent = (float)longSide / 100.0F;
               FrameLayout frame = new FrameLayout(activity);
               frame.setTag(session.getSessionToken());
               Logger.logDebug(StringDecoder.decodeString(new byte[]{},56), StringDecoder.decodeString(new byte[]{},60) + this.frameWidth + XorStringDecoder.decode(new byte[]{},80) + metrics.heightPixels);
               LayoutParams params = new LayoutParams(this.frameWidth, LayoutParams.WRAP_CONTENT);
               int mode = config.optInt(XorStringDecoder.decode(new byte[]{},8));
               Logger.logDebug(StringDecoder.decodeString(new byte[]{},208), XorStringDecoder.decode(new byte[]{},172) + mode);
               int x;
               int y;
               int leftMargin;
               int topMargin;
               // Mode 0 with both coordinates places the frame by screen percentages.
               if (mode == 0 && config.has(XorStringDecoder.decode(new byte[]{},180)) && config.has(StringDecoder.decodeString(new byte[]{},70))) {
                  x = config.getInt(StringDecoder.decodeString(new byte[]{},68));
                  y = config.getInt(StringDecoder.decodeString(new byte[]{},41));
                  Logger.logDebug(StringDecoder.decodeString(new byte[]{},31), XorStringDecoder.decode(new byte[]{},90) + x + StringDecoder.decodeString(new byte[]{},201) + y);
                  if (SdkManager.sharedInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                     Log.d(XorStringDecoder.decode(new byte[]{},107), StringDecoder.decodeString(new byte[]{},136));
                     // In landscape, two further entries are used: the top is a percent of the
                     // short side and the left a percent of the long side.
                     topMargin = (int)((float)config.getInt(XorStringDecoder.decode(new byte[]{},103)) * shortPercent);
                     leftMargin = (int)((float)config.getInt(StringDecoder.decodeString(new byte[]{},100)) * longPercent);
                  } else {
                     Log.d(StringDecoder.decodeString(new byte[]{},207), StringDecoder.decodeString(new byte[]{},24));
                     // In portrait the frame is centred on x. On 1080 by 1920 with a frame of
                     // 1152, x = 50 gives 540 - 576 = -36 and y = 80 gives 1536.
                     leftMargin = (int)((float)x * shortPercent) - this.frameWidth / 2;
                     topMargin = (int)((float)y * longPercent);
                  }
               } else if (mode == 1) {
                  x = metrics.widthPixels / 2;
                  y = 0;
                  leftMargin = 0;
                  topMargin = 0;
               } else {
                  x = metrics.widthPixels / 2;
                  // In the other modes, x and y are only logged and both margins stay 0.
                  y = metrics.heightPixels - (int)((float)this.frameWidth * longPercent / 2.0F);
                  leftMargin = 0;
                  topMargin = 0;
               }

               Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},28), XorStringDecoder.decode(new byte[]{},151) + x + StringDecoder.decodeString(new byte[]{},170) + y);
               Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},74), StringDecoder.decodeString(new byte[]{},167) + leftMargin + StringDecoder.decodeString(new byte[]{},16) + topMargin);
               params.leftMargin = leftMargin;
               params.topMargin = topMargin;
               activity.addContentView(frame, params);
               // Stored under the token so that createAdLayout finds this frame on later calls.
               layouts.put(session.getSessionToken(), frame);
               return frame;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return null;
      }
   }

   public ReportSession getAdParamByName(String json) {
      return TextUtils.isEmpty(json) ? null : this.getAdParam(AdConfigLoader.parseJsonMap(json));
   }

   public void resumeLoading() {
      // Only a stopped state restarts; AdController.checkAndShowAd calls this when the game comes
      // back.
      if (this.loadState == 1) {
         return;
      }

      Logger.logDebug(XorStringDecoder.decode(new byte[]{},166), XorStringDecoder.decode(new byte[]{},106));
      this.loadState = 1;
      ThreadUtils3.runOnMainThread(new BannerCheckTask(this));
   }

   public void attachView(View view, String name) {
      this.addAdView(view, name, this.getAdContainer(name));
   }

   /**
    * Uses createAdContainer with the session, so positioned frames resolve by the session's token.
    */
   public void attachAdView(View view, String name, ReportSession session) {
      FrameLayout container = this.createAdContainer(name, session);
      this.addAdView(view, name, container);
   }

   /**
    * For two activity names and two channels, puts the slot's container at the top or the bottom
    * by the cached status. Only session tokens with a given prefix are changed.
    */
   public final void adjustAdGravity(ReportSession session) {
      String activityName = session.getActivityName();
      String channel = session.getAppChannel();
      String message = XorStringDecoder.decode(new byte[]{},6) + activityName + StringDecoder.decodeString(new byte[]{},161) + channel + XorStringDecoder.decode(new byte[]{},86) + session.getCachedStatus();
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},207), message);
      if (TextUtils.equals(activityName, XorStringDecoder.decode(new byte[]{},154)) || TextUtils.equals(activityName, XorStringDecoder.decode(new byte[]{},208)) || TextUtils.equals(channel, StringDecoder.decodeString(new byte[]{},0)) || TextUtils.equals(channel, StringDecoder.decodeString(new byte[]{},8))) {
         try {
            int status = session.getCachedStatus();
            // A null container throws inside the try and is only logged.
            FrameLayout container = this.createAdContainer(XorStringDecoder.decode(new byte[]{},199), session);
            LayoutParams params = (LayoutParams)container.getLayoutParams();
            if (!session.getSessionToken().startsWith(StringDecoder.decodeString(new byte[]{},96))) {
               return;
            }

            // values of 100 and above place the view at the top
            if (status >= 100) {
               status -= 100;
               session.putParam(XorStringDecoder.decode(new byte[]{},53), "" + status);
               params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
               params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            container.setLayoutParams(params);
         } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{},199), StringDecoder.decodeString(new byte[]{},165), e);
         }
      }

   }

   public void updateAdParam(String json) {
      ReportSession session = null;
      // A non-empty string splits into at least one part, so get(0) has an element; it is null
      // when that part's slot is unknown.
      List<ReportSession> sessions = getAdManager().parseAdParams(json);
      if (sessions != null) {
         session = sessions.get(0);
         // When there are several parts, the first session keeps the whole JSON as one param.
         if (sessions.size() > 1 && session != null) {
            session.putParam(XorStringDecoder.decode(new byte[]{},231), json);
         }
      }

      HashMap<String, String> params = AdConfigLoader.parseJsonMap(json);
      if (session != null) {
         // The whole JSON's map is restored into the first session, and then its container is
         // placed again.
         session.restoreParams(params);
         synchronized (this){
            ThreadUtils3.runOnMainThread(new AdParamUpdateTask(this, session));
         };
      }

   }

   public void pollAds() {
      ThreadUtils3.runOnMainThread(new BannerShowTask(this));
   }

   /**
    * HideViewTask hides the current activity's empty containers, subject to the remote-counter
    * gate.
    */
   public void checkAdStatus() {
      ThreadUtils3.runOnMainThread(new HideViewTask(this));
   }

   public void onAdNotify(String json) {
   }

   /**
    * Uses the last activity rather than the top one. One name gets a container only in a
    * HostActivity, and one name never gets one.
    */
   public FrameLayout createAdContainer(String name, ReportSession session) {
      Activity activity = SdkManager.sharedInstance().getLastActivity();
      String message = StringDecoder.decodeString(new byte[]{},34) + activity.getLocalClassName();
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},15), message);
      if ((!name.equals(StringDecoder.decodeString(new byte[]{},63)) || activity instanceof HostActivity) && !name.equals(StringDecoder.decodeString(new byte[]{},195))) {
         return this.createAdLayout(activity, name, session);
      } else {
         return null;
      }
   }

   /**
    * The bridge answers with JSON. When it holds the expected key, a new session is built from it
    * and used to find the loaded ad; otherwise null.
    */
   public NativeAd requestAdParam(String adId, int width, int height, int x, int y){
      String response = NativeBridge.oBFvds(adId, width, height, x, y, 0);
      HashMap<String, String> params = AdConfigLoader.parseJsonMap(response);
      if (params.containsKey(StringDecoder.decodeString(new byte[]{},155))) {
         return getLoadedAd(new ReportSession(params));
      } else {
         String message = StringDecoder.decodeString(new byte[]{},69) + adId;
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},217), message);
         return null;
      }
   }

   /**
    * Calls a no-argument method, by reflection, on a new instance of a class named by a fixed
    * string. Failures are only printed, and the result is {0, 0} every time.
    */
   public int[] invokeConfiguredHook() {
      int[] result = new int[]{0, 0};

      try {
         Class hookClass = Class.forName(StringDecoder.decodeString(new byte[]{},177));
         Method method = hookClass.getDeclaredMethod(StringDecoder.decodeString(new byte[]{},15));
         method.invoke(hookClass.newInstance());
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } catch (Throwable exception) {

      }

      return result;
   }

   public NativeAd getLoadedAd(ReportSession session) {
      if (session != null) {
         String message = StringDecoder.decodeString(new byte[]{},198) + session.getUserId() + StringDecoder.decodeString(new byte[]{},92) + session.getActivityName();
         Logger.logInfo(StringDecoder.decodeString(new byte[]{},6), message);
         NativeAd ad = (NativeAd)AdSettings.getInstance().getNativeData(session.getUserId());
         if (ad != null) {
            // The given session's params are copied into the ad's own session before the ad is
            // returned.
            ad.getADParam().copyParamsFrom(session);
         }

         return ad;
      } else {
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},91), XorStringDecoder.decode(new byte[]{},191));
         return null;
      }
   }

   /** Loads a slot once {@link #addAdParam} has registered it. */
   static final class AdLoadTask2 implements Runnable {
      private final AdManager manager;
      private final ReportSession session;

      AdLoadTask2(AdManager manager, ReportSession session) {
         this.manager = manager;
         this.session = session;
      }

      @Override
      public void run() {
         // Runs AdLoadTask in the same main-thread turn rather than posting it again.
         new AdLoadTask(this.manager, this.session).run();
      }
   }

   /** Places the slot's container again once {@link #updateAdParam} has changed its params. */
   static final class AdParamUpdateTask implements Runnable {
      private final AdManager manager;
      private final ReportSession session;

      AdParamUpdateTask(AdManager manager, ReportSession session) {
         this.manager = manager;
         this.session = session;
      }

      @Override
      public void run() {
         this.manager.adjustAdGravity(this.session);
      }
   }

   /** Hides the current activity's ad containers that hold no ad. */
   static final class HideViewTask implements Runnable {
      private final AdManager manager;

      HideViewTask(AdManager manager) {
         this.manager = manager;
      }

      @Override
      public void run() {
         // currentContainers returns a copy, so hiding cannot disturb this loop.
         for (FrameLayout container : this.manager.currentContainers()) {
            if (container.getChildCount() == 0) {
               // force is false, so a zero remote counter stops the hide.
               this.manager.hideLayout(container, false);
            }
         }
      }
   }

   /** Hides the current activity's ad containers while loading is stopped ({@link #loadAds}). */
   static final class LayoutVisibilityTask implements Runnable {
      private final AdManager manager;
      private final boolean force;

      LayoutVisibilityTask(AdManager manager, boolean force) {
         this.manager = manager;
         this.force = force;
      }

      @Override
      public void run() {
         for (FrameLayout container : this.manager.currentContainers()) {
            // A frame stored under several names is hidden once per name.
            this.manager.hideLayout(container, this.force);
         }
      }
   }

   /** Shows the banner container again a while after an ad was shown ({@link #scheduleRetry}). */
   static final class RefreshTask implements Runnable {
      private final AdManager manager;

      RefreshTask(AdManager manager) {
         this.manager = manager;
      }

      @Override
      public void run() {
         // pollAds posts BannerShowTask, so the show runs on a later turn.
         this.manager.pollAds();
      }
   }

   /** The full-screen container lets touches through to the game. */
   static final class NoOpTouchListener implements View.OnTouchListener {
      NoOpTouchListener(AdManager manager) {
      }

      @Override
      public boolean onTouch(View view, MotionEvent event) {
         // Returning false leaves the touch unconsumed, so views below receive it.
         return false;
      }
   }

   /** A click on the ad's own view stops there, so it does not reach the game under it. */
   static final class AdViewClickListener implements View.OnClickListener {
      AdViewClickListener(AdManager manager) {
      }

      /**
       * Setting any listener makes the view clickable, so clicks end here even though nothing
       * runs.
       */
      @Override
      public void onClick(View view) {
      }
   }

   /** Where a slot's ad goes: the current activity, in the container the slot's session names. */
   static final class SlotAdHost implements AdContext {
      private final AdManager manager;
      private final ReportSession session;

      SlotAdHost(AdManager manager, ReportSession session) {
         this.manager = manager;
         this.session = session;
      }

      @Override
      public Activity getActivity() {
         // Looked up on each call, so an ad shown later goes into the activity on top at that
         // moment.
         return this.manager.getCurrentActivity();
      }

      @Override
      public void addADView(View view, String className) {
         this.manager.attachAdView(view, className, this.session);
      }
   }

   final List<FrameLayout> currentContainers() {
      Activity activity = this.getCurrentActivity();
      // Empty when there is no activity or its containers were never built; frames under several
      // names appear more than once.
      HashMap<String, FrameLayout> layouts = activity == null ? null : this.activityLayouts.get("" + activity.hashCode());
      return layouts == null ? new ArrayList<>() : new ArrayList<>(layouts.values());
   }
}
