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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
   private static final boolean assertionsDisabled;
   public static final List<String> classNames;
   public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityLayouts;
   public Application application;
   public List<BaseAdAdapter> adPlugins;
   public ConcurrentHashMap<Integer, ReportSession> adParams;
   public int frameWidth;
   public boolean enabled;
   public int loadState;
   public int layoutMode;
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
      this.frameWidth = -1;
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

   public final ReportSession parseAdParam(HashMap<String, String> paramsMap, boolean flush) {
      if (paramsMap == null) {
         return null;
      } else {
         String var3 = paramsMap.get(XorStringDecoder.decode(new byte[]{},148));
         if (var3 == null) {
            return null;
         } else {
            ReportSession var4 = this.adParams.get(Integer.parseInt(var3));
            if (flush && var4 != null && paramsMap.size() > 5) {
               var4.restoreParams(paramsMap);
            }

            return var4;
         }
      }
   }

   public void onAdClose(ReportSession var1) {
      String var2 = StringDecoder.decodeString(new byte[]{},156) + var1;
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},146), var2);
      ReportSession var3 = this.getAdParamById(var1.getUserId());
      if (var3 != null) {
         var3.copyParamsFrom(var1);
         String var5 = var3.getSessionName();
         BaseAdAdapter var4 = this.findAdPlugin(var5);
         var2 = XorStringDecoder.decode(new byte[]{},37) + var5 + StringDecoder.decodeString(new byte[]{},91) + var1.getSessionToken() + StringDecoder.decodeString(new byte[]{},139) + var1.getActivityName() + StringDecoder.decodeString(new byte[]{},233) + var1.getAppChannel();
         Logger.logDebug(XorStringDecoder.decode(new byte[]{},171), var2);
         if (!var3.getActivityName().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},212))
            && !TextUtils.equals(var3.getActivityName(), XorStringDecoder.decode(new byte[]{},208))
            && (!TextUtils.equals(var3.getActivityName(), StringDecoder.decodeString(new byte[]{},247)) || this.getLoadedAd(var1) == null)) {
            if (var4 != null) {
               var4.closeAD(var3);
            } else {
               var2 = XorStringDecoder.decode(new byte[]{},153) + var5;
               Logger.logDebug(XorStringDecoder.decode(new byte[]{},134), var2);
            }
         } else {
            AdSettings.getInstance().closeNativeAdById(var3.getUserId());
         }
      }
   }

   public boolean showLoadedAd(NativeAd var1, AdContext var2) {
      if (var1 != null && var1.getADParam() != null) {
         ReportSession var8;
         try {
            var8 = var1.getADParam();
            ReportSession var10 = this.getAdParamById(var8.getUserId());
            HashMap<String, String> var3 = var8.getParams();
            if (!var8.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},24))) {
               ReportConfig.buildRequestUrl(var3);
            }

            var10.copyParamsFrom(var8);
            if (this.adParams.size() > 30) {
               this.removeFinishedAds();
            }
         } catch (Exception var7) {
            return false;
         }

         String var9 = XorStringDecoder.decode(new byte[]{},97);

         try {
            StringBuilder var4 = (new StringBuilder()).append(StringDecoder.decodeString(new byte[]{},250)).append(var8);
            Logger.logDebug(var9, var4.toString());
            this.scheduleRetry(var8);
            return AdSettings.getInstance().openEmbeddedAd(var1, var2);
         } catch (Exception var5) {
            // failures fall through to false
         }
      }

      return false;
   }

   public void closeAd(String var1) {
      ReportSession var2 = this.getAdParam(AdConfigLoader.parseJsonMap(var1));
      if (var2 != null) {
         var2.reportClose();
         AdController.getDefault().notifyStatusUpdate(var2);
      }

      if (var2 == null) {
         return;
      }

      BaseAdAdapter var3 = this.findAdPlugin(var2.getSessionName());
      if (var3 != null) {
         ThreadUtils3.runOnMainThread(new TimeoutTask(this, var2, var3));
      }
   }

   public void requestAd(String var1) {
      ReportSession var2 = this.getAdParam(AdConfigLoader.parseJsonMap(var1));
      if (var2 != null) {
         synchronized (this){
            ThreadUtils3.runOnMainThread(new AdCheckTask(this, var2));
         };
      }
   }

   public final ReportSession getAdParam(HashMap<String, String> var1) {
      return this.parseAdParam(var1, true);
   }

   public int getAdStatus(int var1) {
      ReportSession var2 = this.getAdParamById(var1);
      return var2 != null ? var2.getRetryAttempts() : 0;
   }

   public void reloadAds() {
      this.loadAds(false);
   }

   public ReportSession getAdParamById(int var1) {
      return var1 < 0 ? null : this.adParams.get(var1);
   }

   public void updateAdState(String var1, boolean var2, int var3) {
      HashMap<String, String> var4 = AdConfigLoader.parseJsonMap(var1);
      ReportSession var5 = this.parseAdParam(var4, false);
      if (var5 != null) {
         if (var2) {
            var5.onPause();
         } else {
            var5.sendFailureStatus(var3);
         }
      }
   }

   public boolean showAd(ConfigMap configMap) {
      AdObject var2 = ServiceRegistry.adObject;
      if (var2 != null) {
         var2.start();
      }

      ModuleBridge var3 = ServiceRegistry.moduleBridge;
      if (var3 != null) {
         var3.refresh();
      }

      RemoteConfig.loadRemoteConfig();
      RemoteConfig.fetchAndApplyConfig();
      BaseAdAdapter var4 = this.findAdPlugin(configMap.getAppId());
      if (var4 != null) {
         ThreadUtils3.runOnMainThread(new LoadSourceTask(this, var4, configMap));
         return true;
      } else {
         return false;
      }
   }

   public void removeAdParam(ReportSession session) {
      if (session != null) {
         int var2 = session.getUserId();
         if (this.adParams.containsKey(var2)) {
            this.adParams.remove(var2);
         }

         String var3 = session.getActivityName();
         if (var3.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},106))
            || var3.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},235))) {
            AdSettings.getInstance().removeNativeData(var2);
         }

         session.release();
      }
   }

   public void applyLayoutParams(FrameLayout var1) {
      if (var1 != null) {
         if (this.layoutMode == 1) {
            LayoutParams var2 = (LayoutParams)var1.getLayoutParams();
            String var3 = XorStringDecoder.decode(new byte[]{},124) + this.frameWidth + StringDecoder.decodeString(new byte[]{},120) + var2.width + XorStringDecoder.decode(new byte[]{},203) + this.savedWidth;
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},100), var3);
            var2.height = -2;
            int var4 = this.savedWidth;
            if (var4 == -3) {
               var4 = this.frameWidth;
            }

            var2.width = var4;
            this.savedWidth = -3;
            var1.setLayoutParams(var2);
         } else {
            if (this.layoutMode == 2) {
               LayoutParams var5 = (LayoutParams)var1.getLayoutParams();
               var5.height = -2;
               int var6 = this.savedWidth;
               if (var6 == -3) {
                  var6 = this.frameWidth;
               }

               var5.width = var6;
               this.savedWidth = -3;
               var1.setLayoutParams(var5);
            }

            var1.setVisibility(0);
         }
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public NativeAd createAdParam(String var1) {
      return this.requestAdParam(var1, 0, 0, 0, 0);
   }

   public FrameLayout getAdContainer(String var1) {
      Throwable var2 = new Throwable();
      Log.getStackTraceString(var2).toString();
      Activity var3 = this.getCurrentActivity();
      if (var3 == null) {
         return null;
      } else if (!var1.equals(StringDecoder.decodeString(new byte[]{},236)) && !var1.equals(StringDecoder.decodeString(new byte[]{},133)) || var3 instanceof HostActivity) {
         return this.createAdLayout(var3, var1, (ReportSession)null);
      } else {
         return null;
      }
   }

   public boolean displayAd(ReportSession session, AdContext context) {
      AdObject aObject = ServiceRegistry.adObject;
      if (aObject != null && aObject.isReady() && ServiceRegistry.adObject.hasTask(session.getSessionToken()) && !session.finishSession()) {
         session.reportFailure(StringDecoder.decodeString(new byte[]{},234), "");
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},56), StringDecoder.decodeString(new byte[]{},184));
         session.endSession();
         return false;
      }

      ReportSession adParam = this.getAdParamById(session.getUserId());
      if (adParam != null) {
         HashMap<String, String> var10 = adParam.getParams();
         if (!session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},30))) {
            ReportConfig.buildRequestUrl(var10);
         }

         adParam.copyParamsFrom(session);
         String var9 = adParam.getSessionName();
         if (this.adParams.size() > 30) {
            this.removeFinishedAds();
         }

         String var6 = (new StringBuilder()).append(StringDecoder.decodeString(new byte[]{},10)).append(adParam.getSessionKey()).toString();
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},195), var6);
         this.scheduleRetry(adParam);
         BaseAdAdapter adAdapter = this.findAdPlugin(var9);
         String var8 = adParam.getActivityName();
         this.adjustAdGravity(adParam);
         if (adAdapter == null) {
            adParam.reportFailure("", XorStringDecoder.decode(new byte[]{},200) + var9);
            var6 = XorStringDecoder.decode(new byte[]{},215) + var9;
            Logger.logDebug(StringDecoder.decodeString(new byte[]{},91), var6);
            AdSettings.getInstance().removeNativeData(adParam.getUserId());
            return false;
         } else {
            adParam.onBackgrounded();
            if (var8.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},233))
               || var8.equalsIgnoreCase(XorStringDecoder.decode(new byte[]{},178))) {
               return AdSettings.getInstance().dispatchNativeAd(adParam, context);
            } else {
               if (this.getLoadedAd(session) != null && TextUtils.equals(XorStringDecoder.decode(new byte[]{},139), adParam.getActivityName())) {
                  return AdSettings.getInstance().dispatchNativeAd(adParam, context);
               } else {
                  adParam.beginSession();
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

   public void dispatchAdTouch(MotionEvent me) {
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},186), StringDecoder.decodeString(new byte[]{},2));
      Iterator<BaseAdAdapter> var2 = this.adPlugins.iterator();

      while(var2.hasNext()) {
         BaseAdAdapter var3 = var2.next();
         if (var3 != null) {
            var3.dispatchTouchEvent(me);
         }
      }
   }

   public void setEnabled(boolean var1) {
      this.enabled = var1;
   }

   public List<ReportSession> parseAdParams(String var1) {
      if (TextUtils.isEmpty(var1)) {
         return null;
      } else {
         String[] var2 = var1.split(StringDecoder.decodeString(new byte[]{},225));
         List<ReportSession> var3 = new ArrayList<>();

         for(int var4 = 0; var4 < var2.length; ++var4) {
            ReportSession var5 = this.getAdParam(AdConfigLoader.parseJsonMap(var2[var4]));
            var3.add(var5);
         }

         return var3;
      }
   }

   public boolean isAdAvailable(ReportSession var1) {
      return AdSettings.getInstance().closeEmbeddedAd(var1);
   }

   public void loadAd(String var1) {
      ReportSession var2 = this.getAdParam(AdConfigLoader.parseJsonMap(var1));
      if (var2 != null) {
         synchronized (this){
            ThreadUtils3.runOnMainThread(new AdLoadTask(this, var2));
         };
      }
   }

   public final void scheduleRetry(ReportSession session) {
      if (session != null && session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},237))
         || session.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},240))) {
         ThreadUtils2.runOnMainThreadDelayed(new RefreshTask(this), 2000L);
      }
   }

   public BaseAdAdapter findAdPlugin(String var1) {
      Iterator<BaseAdAdapter> var2 = this.adPlugins.iterator();

      BaseAdAdapter var3;
      do {
         if (!var2.hasNext()) {
            return null;
         }

         var3 = var2.next();
      } while(var3 == null || !var3.getName().equalsIgnoreCase(var1));

      return var3;
   }

   public void destroyAd(String var1) {
      this.removeAd(var1);
   }

   public void addAdParam(String var1) {
      ReportSession var2 = new ReportSession();
      if (var2.restoreFromJson(var1)) {
         synchronized (this){
            this.adParams.put(var2.getUserId(), var2);
            ThreadUtils3.runOnMainThread(new AdLoadTask2(this, var2));
         };
      }
   }

   public int getLoadState() {
      return this.loadState;
   }

   public final void loadAdPlugin(String var1) {
      if (var1 != null) {
         ClassLoader var2 = AdManager.class.getClassLoader();

         try {
            if (!assertionsDisabled && var2 == null) {
               throw new AssertionError();
            }

            Class<BaseAdAdapter> var3 = BaseAdAdapter.class;
            Class var4 = var2.loadClass(var1);
            if (var3.isAssignableFrom(var4)) {
               BaseAdAdapter var6 = (BaseAdAdapter)var4.newInstance();
               if (var6.init(this.getCurrentActivity())) {
                  this.adPlugins.add(var6);
               }
            }
         } catch (Exception var5) {
            var5.printStackTrace();
         }
      }

   }

   public final void loadAdPlugins() {
      Iterator<String> var1 = classNames.iterator();

      while(var1.hasNext()) {
         String var2 = var1.next();
         this.loadAdPlugin(var2);
      }

   }

   public void activityOnCreate(Activity var1) {
   }

   public void activityOnDestroy(Activity var1) {
      Iterator<BaseAdAdapter> var2 = this.adPlugins.iterator();

      while(var2.hasNext()) {
         BaseAdAdapter var3 = var2.next();
         if (var3 != null) {
            var3.onDestroy();
         }
      }

      if (var1 != null) {
         this.activityLayouts.remove("" + var1.hashCode());
      }

   }

   public void activityOnPause(Activity var1) {
      Iterator<BaseAdAdapter> var2 = this.adPlugins.iterator();

      while(var2.hasNext()) {
         BaseAdAdapter var3 = var2.next();
         if (var3 != null) {
            var3.onPause();
         }
      }

   }

   public void activityOnResume(Activity var1) {
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},141), StringDecoder.decodeString(new byte[]{},146));
      Iterator<BaseAdAdapter> var2 = this.adPlugins.iterator();

      while(var2.hasNext()) {
         BaseAdAdapter var3 = var2.next();
         if (var3 != null) {
            var3.onResume();
         }
      }

   }

   public void applicationAttachBaseContext(Application var1, Context var2) {
      this.application = var1;
      this.loadPluginNames();
      this.loadAdPlugins();
      if (this.adPlugins.size() > 0) {
         for(int var3 = 0; var3 < this.adPlugins.size(); ++var3) {
            this.adPlugins.get(var3).applicationAttachBaseContext(var1, var2);
         }
      }

      AttachHook attachHook = ServiceRegistry.attachHook;
      if (attachHook != null) {
         attachHook.onAttach();
      }

      AdConfigLoader.refresh();
      AdConfigLoader.fetchSecondaryConfig();
   }

   public void applicationOnCreate(Application var1) {
      this.application = var1;
      if (this.adPlugins.size() > 0) {
         for(int var2 = 0; var2 < this.adPlugins.size(); ++var2) {
            this.adPlugins.get(var2).applicationOnCreate(var1);
         }
      }

   }

   public void loadPluginNames() {
      classNames.clear();

      List var1;
      try {
         String var2 = ConfigStore.getInstance().getString(XorStringDecoder.decode(new byte[]{},213));
         var1 = ResourceLoader.listResources(this.application, var2);
      } catch (Exception var6) {
         var6.printStackTrace();
         return;
      }

      String var2 = StringDecoder.decodeString(new byte[]{},25);

      try {
         Logger.logDebugWithTrace(var2, XorStringDecoder.decode(new byte[]{},165) + var1.size());

         // each resource is an XML document whose tag text names a plugin class
         for (int var8 = 0; var8 < var1.size(); ++var8) {
            String var9 = (String)var1.get(var8);
            DocumentBuilder var10 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Element var19 = var10.parse(new ByteArrayInputStream(var9.getBytes())).getDocumentElement();
            if (var19 != null) {
               Node var22 = var19.getElementsByTagName(XorStringDecoder.decode(new byte[]{},226)).item(0);
               if (var22 != null) {
                  if (!classNames.contains(var22.getTextContent())) {
                     classNames.add(var22.getTextContent());
                  }
               }
            }
         }
      } catch (Exception var17) {
         var17.printStackTrace();
      }

   }

   public Application getApplication() {
      return this.application;
   }

   public AdContext createSlotHost(ReportSession session) {
      return new SlotAdHost(this, session);
   }

   public final FrameLayout createAdLayout(Activity var1, String var2, ReportSession var3) {
      String var4 = "" + var1.hashCode();
      HashMap<String, FrameLayout> var5 = this.activityLayouts.get(var4);
      String var6 = XorStringDecoder.decode(new byte[]{},179);
      if (var3 != null) {
         var6 = var3.getSessionToken();
      }

      String var8 = XorStringDecoder.decode(new byte[]{},231) + var6;
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},106), var8);
      if (var5 != null) {
         StringBuilder var15;
         FrameLayout var16;
         if (var3 == null) {
            if (var5.containsKey(var2)) {
               var16 = var5.get(var2);
               if (var16.getParent() != null) {
                  ((ViewGroup)var16.getParent()).removeView(var16);
               }

               var1.addContentView(var16, var16.getLayoutParams());
               return var16;
            }
         } else if (var5.containsKey(var6)) {
            var16 = var5.get(var3.getSessionToken());
            if (var16.getParent() != null) {
               ((ViewGroup)var16.getParent()).removeView(var16);
            }

            var1.addContentView(var16, var16.getLayoutParams());
            return var16;
         } else if (var3.getAppChannel().equals(StringDecoder.decodeString(new byte[]{},225))
            || var3.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},66))) {
            FrameLayout var17 = var5.get(var3.getSessionToken());
            if (var17 != null) {
               return var17;
            }

            var15 = new StringBuilder();
            var15 = var15.append(StringDecoder.decodeString(new byte[]{},20)).append(var3.getSessionToken());
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},16), var15.toString());
            return this.createPositionedLayout(var3, var1, var5);
         }
      } else {
         // first use in this activity: create the fixed set of ad containers
         var5 = new HashMap<>();
         FrameLayout var18 = new FrameLayout(var1);
         var18.setTag(XorStringDecoder.decode(new byte[]{},209));
         var1.addContentView(var18, new LayoutParams(-1, -1));
         var5.put(StringDecoder.decodeString(new byte[]{},28), var18);
         var18 = new FrameLayout(var1);
         LayoutParams var7 = new LayoutParams(-1, -1);
         var7.gravity = 81;
         var18.setTag(StringDecoder.decodeString(new byte[]{},18));
         var1.addContentView(var18, var7);
         var5.put(StringDecoder.decodeString(new byte[]{},91), var18);
         var5.put(StringDecoder.decodeString(new byte[]{},236), var18);
         FrameLayout var19 = new FrameLayout(var1);
         var19.setTag(XorStringDecoder.decode(new byte[]{},219));
         WindowManager var9 = (WindowManager)var1.getSystemService(XorStringDecoder.decode(new byte[]{},202));
         DisplayMetrics var10 = new DisplayMetrics();
         var9.getDefaultDisplay().getMetrics(var10);
         int var11 = var10.widthPixels;
         int var12 = var10.heightPixels;
         int var13 = var11;
         int var14 = var12;
         if (var11 >= var12) {
            var13 = var12;
            var14 = var11;
         }

         if ((float)var13 / (float)var14 > 0.8 || PromoManager.getInstance().getOrientationMode() == 0) {
            this.frameWidth = var14 * 3 / 5;
         } else {
            this.frameWidth = -1;
         }

         StringBuilder var15 = new StringBuilder();
         var8 = var15.append(StringDecoder.decodeString(new byte[]{},37)).append(this.frameWidth).append(StringDecoder.decodeString(new byte[]{},183)).append(var10.heightPixels).toString();
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},186), var8);
         LayoutParams var20 = new LayoutParams(this.frameWidth, -2);
         var20.gravity = 81;
         var1.addContentView(var19, var20);
         var5.put(XorStringDecoder.decode(new byte[]{},14), var19);
         var5.put(StringDecoder.decodeString(new byte[]{},18), var19);
         FrameLayout var23 = new FrameLayout(var1);
         var23.setTag(XorStringDecoder.decode(new byte[]{},101));
         var20 = new LayoutParams(this.frameWidth, -2);
         var20.gravity = 81;
         var20.bottomMargin = 100;
         var1.addContentView(var23, var20);
         var5.put(StringDecoder.decodeString(new byte[]{},222), var23);
         this.createPositionedLayout(var3, var1, var5);
         var23 = new FrameLayout(var1);
         FrameLayout var21 = new FrameLayout(var1);
         var7 = new LayoutParams(-1, -1);
         var23.setTag(XorStringDecoder.decode(new byte[]{},92));
         var21.setTag(StringDecoder.decodeString(new byte[]{},234));
         var1.addContentView(var23, var7);
         var1.addContentView(var21, var7);
         var5.put(XorStringDecoder.decode(new byte[]{},129), var21);
         var5.put(XorStringDecoder.decode(new byte[]{},190), var23);
         var5.put(XorStringDecoder.decode(new byte[]{},64), var23);
         var23 = new FrameLayout(var1);
         var7 = new LayoutParams(-2, -2);
         var23.setTag(XorStringDecoder.decode(new byte[]{},244));
         var1.addContentView(var23, var7);
         var5.put(StringDecoder.decodeString(new byte[]{},207), var23);
         var21 = new FrameLayout(var1);
         var1.addContentView(var21, new LayoutParams(1, 1));
         var5.put(XorStringDecoder.decode(new byte[]{},217), var21);
         var21 = new FrameLayout(var1);
         var1.addContentView(var21, new LayoutParams(-2, -2));
         var5.put(StringDecoder.decodeString(new byte[]{},156), var21);
         var21 = new FrameLayout(var1);
         var1.addContentView(var21, new LayoutParams(-1, -1));
         var5.put(StringDecoder.decodeString(new byte[]{},133), var21);
         var21.setOnTouchListener(new NoOpTouchListener(this));
         var23 = new FrameLayout(var1);
         var7 = new LayoutParams(-1, -1);
         var23.setTag(XorStringDecoder.decode(new byte[]{},42));
         var1.addContentView(var23, var7);
         var5.put(XorStringDecoder.decode(new byte[]{},47), var23);
         var5.put(StringDecoder.decodeString(new byte[]{},233), var23);
         this.activityLayouts.put(var4, var5);
         if (var5.get(var2) != null) {
            return var5.get(var2);
         }
      }

      FrameLayout var22 = new FrameLayout(var1);
      LayoutParams var24 = new LayoutParams(-1, -1);
      var22.setTag(var2);
      var1.addContentView(var22, var24);
      var5.put(var2, var22);
      this.activityLayouts.put(var4, var5);
      return var22;
   }

   public final void addAdView(View var1, String var2, ViewGroup var3) {
      if (var3 != null) {
         if (!StringDecoder.decodeString(new byte[]{},146).equals(var2) && !StringDecoder.decodeString(new byte[]{},82).equals(var2)) {
            var3.removeAllViews();
         }

         if (!StringDecoder.decodeString(new byte[]{},143).equals(var2) && !XorStringDecoder.decode(new byte[]{},200).equals(var2)) {
            if (StringDecoder.decodeString(new byte[]{},183).equals(var2) || XorStringDecoder.decode(new byte[]{},64).equals(var2)) {
               var1.setOnClickListener(new AdViewClickListener(this));
            }
         } else {
            try {
               LayoutParams var4 = (LayoutParams)var1.getLayoutParams();
               if (var4 == null) {
                  var4 = new LayoutParams(-1, -2);
                  var4.gravity = 17;
               }

               var1.setLayoutParams(var4);
            } catch (Exception var5) {
               Logger.logInfo(StringDecoder.decodeString(new byte[]{},58), var5.getMessage());
            }
         }

         var3.addView(var1.getParent() != null ? (View)var1.getParent() : var1);
      }
   }

   public Activity getCurrentActivity() {
      Activity var1 = SdkManager.sharedInstance().getTopActivity();
      if (var1 != null) {
         String var2 = XorStringDecoder.decode(new byte[]{},69) + var1.getLocalClassName();
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},229), var2);
      }

      return var1 != null ? var1 : AdController.getDefault().findCurrentActivity();
   }

   public void setLayoutMode(int i){
      layoutMode = i;
   }

   public void onAdStatus(String var1, int var2) {
   }

   public void removeAd(String var1) {
      AdSettings.getInstance().closeNativeAd(var1);
   }

   public void loadAds(boolean var1) {
      if (var1 || DeviceInfo.getRemoteCounter() != 0) {
         Logger.logDebug(XorStringDecoder.decode(new byte[]{},103), XorStringDecoder.decode(new byte[]{},196));
         if (this.loadState == 0) {
            return;
         }

         Logger.logDebug(StringDecoder.decodeString(new byte[]{},27), XorStringDecoder.decode(new byte[]{},103));
         this.loadState = 0;
         ThreadUtils3.runOnMainThread(new LayoutVisibilityTask(this, var1));
      } else {
         Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},63), XorStringDecoder.decode(new byte[]{},84));
      }

   }

   public void removeFinishedAds() {
      synchronized (this) {
         Iterator<Integer> var1 = this.adParams.keySet().iterator();

         while(var1.hasNext()) {
            Integer var2 = var1.next();
            ReportSession var3 = this.adParams.get(var2);
            if (var3 != null && (var3.getStatus() == ReportSession.statusFinished || var3.getStatus() == ReportSession.statusSent)) {
               var3.release();
               var1.remove();
            }
         }
      }

   }

   public void hideLayout(FrameLayout var1, boolean var2) {
      if (var2 || DeviceInfo.getRemoteCounter() != 0) {
         if (var1 != null) {
            ViewGroup.LayoutParams var3;
            if (this.layoutMode == 1) {
               var3 = var1.getLayoutParams();
               if (this.savedWidth == -3) {
                  this.savedWidth = var3.width;
               }

               var3.height = 1;
               var3.width = 1;
               var1.setLayoutParams(var3);
            } else {
               if (this.layoutMode == 2) {
                  var3 = var1.getLayoutParams();
                  if (this.savedWidth == -3) {
                     this.savedWidth = var3.width;
                  }

                  var3.height = 1;
                  var3.width = 1;
                  var1.setLayoutParams(var3);
               }

               var1.setVisibility(8);
            }
         }
      } else {
         Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},136), StringDecoder.decodeString(new byte[]{},221));
      }

   }

   public final FrameLayout createPositionedLayout(ReportSession session, Activity var2, HashMap<String, FrameLayout> var3) {
      if (session == null) {
         return null;
      } else if (!session.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},181))
         && !session.getAppChannel().equals(XorStringDecoder.decode(new byte[]{},21))) {
         return null;
      } else {
         String var4 = session.getParam(XorStringDecoder.decode(new byte[]{},211));
         if (!TextUtils.isEmpty(var4) && var4.contains(XorStringDecoder.decode(new byte[]{},53))) {
            try {
               JSONObject var12 = new JSONObject(var4);
               WindowManager var5 = (WindowManager)var2.getSystemService(StringDecoder.decodeString(new byte[]{},197));
               DisplayMetrics var6 = new DisplayMetrics();
               var5.getDefaultDisplay().getMetrics(var6);
               int var7 = var6.widthPixels;
               int var8 = var6.heightPixels;
               int var9 = var7;
               int var10 = var8;
               if (var7 >= var8) {
                  var9 = var8;
                  var10 = var7;
               }

               if ((float)var9 / (float)var10 > 0.8) {
                  this.frameWidth = var10 * 3 / 5;
               } else if (PromoManager.getInstance().getOrientationMode() != 0) {
                  this.frameWidth = -1;
               } else {
                  this.frameWidth = var10 * 3 / 5;
               }

               // one percent of the short and the long screen side
               float var11 = (float)var9 / 100.0F;
               float var13 = (float)var10 / 100.0F;
               FrameLayout var41 = new FrameLayout(var2);
               var41.setTag(session.getSessionToken());
               StringBuilder var42 = new StringBuilder();
               var42 = var42.append(StringDecoder.decodeString(new byte[]{},60)).append(this.frameWidth).append(XorStringDecoder.decode(new byte[]{},80)).append(var6.heightPixels);
               Logger.logDebug(StringDecoder.decodeString(new byte[]{},56), var42.toString());
               LayoutParams var43 = new LayoutParams(this.frameWidth, -2);
               int var14 = var12.optInt(XorStringDecoder.decode(new byte[]{},8));
               var42 = new StringBuilder();
               Logger.logDebug(StringDecoder.decodeString(new byte[]{},208), var42.append(XorStringDecoder.decode(new byte[]{},172)).append(var14).toString());
               StringBuilder var15;
               int var18;
               int var19;
               int var22;
               int var23;
               if (var14 == 0 && var12.has(XorStringDecoder.decode(new byte[]{},180)) && var12.has(StringDecoder.decodeString(new byte[]{},70))) {
                  var18 = var12.getInt(StringDecoder.decodeString(new byte[]{},68));
                  var19 = var12.getInt(StringDecoder.decodeString(new byte[]{},41));
                  var15 = new StringBuilder();
                  Logger.logDebug(StringDecoder.decodeString(new byte[]{},31), var15.append(XorStringDecoder.decode(new byte[]{},90)).append(var18).append(StringDecoder.decodeString(new byte[]{},201)).append(var19).toString());
                  if (SdkManager.sharedInstance().getContext().getResources().getConfiguration().orientation == 2) {
                     Log.d(XorStringDecoder.decode(new byte[]{},107), StringDecoder.decodeString(new byte[]{},136));
                     var23 = (int)((float)var12.getInt(XorStringDecoder.decode(new byte[]{},103)) * var11);
                     var22 = (int)((float)var12.getInt(StringDecoder.decodeString(new byte[]{},100)) * var13);
                  } else {
                     Log.d(StringDecoder.decodeString(new byte[]{},207), StringDecoder.decodeString(new byte[]{},24));
                     var22 = (int)((float)var18 * var11) - this.frameWidth / 2;
                     var23 = (int)((float)var19 * var13);
                  }
               } else if (var14 == 1) {
                  var18 = var6.widthPixels / 2;
                  var19 = 0;
                  var22 = 0;
                  var23 = 0;
               } else {
                  var18 = var6.widthPixels / 2;
                  var19 = var6.heightPixels - (int)((float)this.frameWidth * var13 / 2.0F);
                  var22 = 0;
                  var23 = 0;
               }

               var15 = new StringBuilder();
               Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},28), var15.append(XorStringDecoder.decode(new byte[]{},151)).append(var18).append(StringDecoder.decodeString(new byte[]{},170)).append(var19).toString());
               var42 = new StringBuilder();
               Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{},74), var42.append(StringDecoder.decodeString(new byte[]{},167)).append(var22).append(StringDecoder.decodeString(new byte[]{},16)).append(var23).toString());
               var43.leftMargin = var22;
               var43.topMargin = var23;
               var2.addContentView(var41, var43);
               var3.put(session.getSessionToken(), var41);
               return var41;
            } catch (Exception var40) {
               var40.printStackTrace();
            }
         }

         return null;
      }
   }

   public ReportSession getAdParamByName(String var1) {
      return TextUtils.isEmpty(var1) ? null : this.getAdParam(AdConfigLoader.parseJsonMap(var1));
   }

   public void resumeLoading() {
      if (this.loadState == 1) {
         return;
      }

      Logger.logDebug(XorStringDecoder.decode(new byte[]{},166), XorStringDecoder.decode(new byte[]{},106));
      this.loadState = 1;
      ThreadUtils3.runOnMainThread(new BannerCheckTask(this));
   }

   public void attachView(View var1, String var2) {
      this.addAdView(var1, var2, this.getAdContainer(var2));
   }

   public void attachAdView(View var1, String var2, ReportSession var3) {
      FrameLayout var4 = this.createAdContainer(var2, var3);
      this.addAdView(var1, var2, var4);
   }

   public final void adjustAdGravity(ReportSession var1) {
      String var2 = var1.getActivityName();
      String var3 = var1.getAppChannel();
      StringBuilder var7 = new StringBuilder();
      String var8 = var7.append(XorStringDecoder.decode(new byte[]{},6)).append(var2).append(StringDecoder.decodeString(new byte[]{},161)).append(var3).append(XorStringDecoder.decode(new byte[]{},86)).append(var1.getCachedStatus()).toString();
      Logger.logDebug(StringDecoder.decodeString(new byte[]{},207), var8);
      if (TextUtils.equals(var2, XorStringDecoder.decode(new byte[]{},154)) || TextUtils.equals(var2, XorStringDecoder.decode(new byte[]{},208)) || TextUtils.equals(var3, StringDecoder.decodeString(new byte[]{},0)) || TextUtils.equals(var3, StringDecoder.decodeString(new byte[]{},8))) {
         try {
            int var4 = var1.getCachedStatus();
            FrameLayout var9 = this.createAdContainer(XorStringDecoder.decode(new byte[]{},199), var1);
            LayoutParams var5 = (LayoutParams)var9.getLayoutParams();
            if (!var1.getSessionToken().startsWith(StringDecoder.decodeString(new byte[]{},96))) {
               return;
            }

            // values of 100 and above place the view at the top
            if (var4 >= 100) {
               var4 -= 100;
               StringBuilder var6 = new StringBuilder();
               var1.putParam(XorStringDecoder.decode(new byte[]{},53), var6.append("").append(var4).toString());
               var5.gravity = 49;
            } else {
               var5.gravity = 81;
            }

            var9.setLayoutParams(var5);
         } catch (Exception var10) {
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{},199), StringDecoder.decodeString(new byte[]{},165), var10);
         }
      }

   }

   public void updateAdParam(String var1) {
      ReportSession var2 = null;
      List<ReportSession> var3 = getAdManager().parseAdParams(var1);
      if (var3 != null) {
         var2 = var3.get(0);
         if (var3.size() > 1 && var2 != null) {
            var2.putParam(XorStringDecoder.decode(new byte[]{},231), var1);
         }
      }

      HashMap<String, String> var4 = AdConfigLoader.parseJsonMap(var1);
      if (var2 != null) {
         var2.restoreParams(var4);
         synchronized (this){
            ThreadUtils3.runOnMainThread(new AdParamUpdateTask(this, var2));
         };
      }

   }

   public void pollAds() {
      ThreadUtils3.runOnMainThread(new BannerShowTask(this));
   }

   public void checkAdStatus() {
      ThreadUtils3.runOnMainThread(new HideViewTask(this));
   }

   public void onAdNotify(String var1) {
   }

   public FrameLayout createAdContainer(String var1, ReportSession var2) {
      Activity var3 = SdkManager.sharedInstance().getLastActivity();
      String var4 = StringDecoder.decodeString(new byte[]{},34) + var3.getLocalClassName();
      Logger.logDebug(XorStringDecoder.decode(new byte[]{},15), var4);
      if ((!var1.equals(StringDecoder.decodeString(new byte[]{},63)) || var3 instanceof HostActivity) && !var1.equals(StringDecoder.decodeString(new byte[]{},195))) {
         return this.createAdLayout(var3, var1, var2);
      } else {
         return null;
      }
   }

   public NativeAd requestAdParam(String adId, int var1, int var2, int var3, int var4){
      String response = NativeBridge.oBFvds(adId, var1, var2, var3, var4, 0);
      HashMap<String, String> var5 = AdConfigLoader.parseJsonMap(response);
      if (var5.containsKey(StringDecoder.decodeString(new byte[]{},155))) {
         return getLoadedAd(new ReportSession(var5));
      } else {
         StringBuilder var6 = new StringBuilder();
         String var7 = var6.append(StringDecoder.decodeString(new byte[]{},69)).append(adId).toString();
         Logger.logDebug(StringDecoder.decodeString(new byte[]{},217), var7);
         return null;
      }
   }

   public int[] invokeConfiguredHook() {
      int[] var2 = new int[]{0, 0};

      try {
         Class var1 = Class.forName(StringDecoder.decodeString(new byte[]{},177));
         Method var4 = var1.getDeclaredMethod(StringDecoder.decodeString(new byte[]{},15));
         var4.invoke(var1.newInstance());
      } catch (ClassNotFoundException var9) {
         ClassNotFoundException var8 = var9;
         var8.printStackTrace();
      } catch (NoSuchMethodException var10) {
         NoSuchMethodException var5 = var10;
         var5.printStackTrace();
      } catch (Exception var11) {
         Exception var3 = var11;
         var3.printStackTrace();
      } catch (Throwable exception) {

      }

      return var2;
   }

   public NativeAd getLoadedAd(ReportSession var1) {
      if (var1 != null) {
         StringBuilder var2 = new StringBuilder();
         String var3 = var2.append(StringDecoder.decodeString(new byte[]{},198)).append(var1.getUserId()).append(StringDecoder.decodeString(new byte[]{},92)).append(var1.getActivityName()).toString();
         Logger.logInfo(StringDecoder.decodeString(new byte[]{},6), var3);
         NativeAd var4 = (NativeAd)AdSettings.getInstance().getNativeData(var1.getUserId());
         if (var4 != null) {
            var4.getADParam().copyParamsFrom(var1);
         }

         return var4;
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
         for (FrameLayout container : this.manager.currentContainers()) {
            if (container.getChildCount() == 0) {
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
         this.manager.pollAds();
      }
   }

   /** The full-screen container lets touches through to the game. */
   static final class NoOpTouchListener implements View.OnTouchListener {
      NoOpTouchListener(AdManager manager) {
      }

      @Override
      public boolean onTouch(View view, MotionEvent event) {
         return false;
      }
   }

   /** A click on the ad's own view stops there, so it does not reach the game under it. */
   static final class AdViewClickListener implements View.OnClickListener {
      AdViewClickListener(AdManager manager) {
      }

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
         return this.manager.getCurrentActivity();
      }

      @Override
      public void addADView(View view, String className) {
         this.manager.attachAdView(view, className, this.session);
      }
   }

   final List<FrameLayout> currentContainers() {
      Activity activity = this.getCurrentActivity();
      HashMap<String, FrameLayout> layouts = activity == null ? null : this.activityLayouts.get("" + activity.hashCode());
      return layouts == null ? new ArrayList<>() : new ArrayList<>(layouts.values());
   }
}
