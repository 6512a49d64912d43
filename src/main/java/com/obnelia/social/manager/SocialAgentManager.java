/*
 * Loads social SDK agent classes named in XML resources and routes game calls and activity
 * lifecycle events to them by an integer type. init, called directly or from activityOnCreate,
 * runs loadAgentConfig to gather class names into configAppIds, then loadAgent instantiates each
 * one by reflection, and each agent joins the agents list only when its own init callback runs.
 * Until then getAgent finds nothing and most calls do nothing or report a null result. Game-facing
 * calls usually move to the main thread, find the agent with getAgent, and send ApiResult maps
 * back as JSON through toGame. The wx app id and mini program callbacks are kept in separate
 * registries that are filled and drained independently of the agents.
 */
package com.obnelia.social.manager;

import callback.ApiResult;
import callback.MiniProgramCallback;
import callback.ResultCallback;
import callback.WxConfigCallback;

import com.bridge.GameBridge;
import com.platform.social.base.SocialSdk;

import config.RemoteConfig;

import decoder.StringCipher;
import app.crypto.StringDecoder;

import app.lifecycle2.SdkManager;

import app.util.Logger;
import app.util.ResourceLoader;
import app.util.ThreadUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A singleton reached through getInstance, though the public constructor still allows other
 * instances that would share the static configAppIds list.
 */
public class SocialAgentManager {
   /**
    * Agent class names read by loadAgentConfig; static, so every instance shares it, and it is
    * cleared at the start of each load.
    */
   private static final List<String> configAppIds;
   private static SocialAgentManager instance;
   /**
    * Agent type used by getDefaultAgent: 0 from the constructor, then 1 to 4 once init has read
    * the asset file.
    */
   private int defaultType;
   /**
    * Set by init before any loading, so later init calls return at once even if loading failed.
    */
   private boolean inited;
   private List<MiniProgramCallback> miniProgramCallbacks;
   /**
    * Waiters for the wx app id. CopyOnWriteArrayList lets notifyWxConfigCallbacks remove entries
    * while iterating over a snapshot.
    */
   private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
   /**
    * Volatile so a value set on one thread is seen by registerWxConfigCallback on another.
    */
   private volatile String wxAppid;
   /**
    * Loaded agents in the order their init callbacks ran; getAgent and every lifecycle forwarder
    * walk this order.
    */
   private List<SocialSdk> agents;

   /**
    * Static accessor used by the anonymous Runnable in loadAgent to reach the outer instance's
    * list.
    */
   public static List getAgents(SocialAgentManager manager) {
      return manager.agents;
   }

   /**
    * Hands the current wxAppid to every queued callback and drops each one after it is called, so
    * each waiter fires once. It runs under the class lock. Because the iterator is a snapshot, a
    * callback added during the loop is not called in this pass and stays queued. The value is
    * passed as it is, so an empty or null id set through setWxAppid still reaches the waiters.
    */
   private void notifyWxConfigCallbacks() {
      synchronized (SocialAgentManager.class) {
         if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
            Iterator iterator = this.wxConfigCallbacks.iterator();
            while (iterator.hasNext()) {
               WxConfigCallback next = (WxConfigCallback) iterator.next();
               next.onResult(this.wxAppid);
               this.wxConfigCallbacks.remove(next);
            }
         } else {
            Logger.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 146));
         }
      }
   }

   /**
    * Fills configAppIds from XML resources. A remote config string picks the resource location,
    * ResourceLoader returns each resource's text, and each text is parsed for the first element
    * with one tag name, whose text becomes a class name. A null context leaves the previous list
    * untouched, because the clear comes after the null check.
    */
   private void loadAgentConfig(Context context) {
      Logger.logDebug(StringCipher.decode(new byte[]{}, 109), StringCipher.decode(new byte[]{}, 103));
      if (context == null) {
         return;
      }
      // Clearing first means a second call replaces the list instead of appending duplicate class
      // names.
      SocialAgentManager.configAppIds.clear();
      boolean noConfig = false;
      try {
         try {
            String config_libs = RemoteConfig.getInstance().getString(StringDecoder.decode(new byte[]{}, 72));
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 97) + config_libs);
            // A null or empty result counts as no configuration, which only changes the log
            // message written below.
            List list = ResourceLoader.listResources(context, config_libs);
            Logger.logDebug(StringCipher.decode(new byte[]{}, 142), StringCipher.decode(new byte[]{}, 127) + list);
            if (list != null && list.size() != 0) {
               for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                  String content = (String) iterator.next();
                  // String.getBytes uses the platform default charset. A parse failure on one
                  // resource jumps to the catch blocks, so the resources after it are skipped, but
                  // names already added are kept.
                  Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes()));
                  Element rootElement = doc.getDocumentElement();
                  if (rootElement != null) {
                     Logger.logDebug(StringCipher.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 44));
                     // Only the first matching element per resource is used, so each resource adds
                     // at most one class name.
                     Element packageName = (Element) rootElement.getElementsByTagName(StringCipher.decode(new byte[]{}, 159)).item(0);
                     if (packageName != null) {
                        SocialAgentManager.configAppIds.add(packageName.getTextContent());
                        String TAG3 = StringCipher.decode(new byte[]{}, 72);
                        String MESSAGE = StringDecoder.decode(new byte[]{}, 64) + packageName.getTextContent();
                        Logger.logDebug(TAG3, MESSAGE);
                     }
                  }
               }
            } else {
               noConfig = true;
            }
         } catch (IOException e) {
            e.printStackTrace();
         } catch (ParserConfigurationException e) {
            e.printStackTrace();
         } catch (SAXException e) {
            e.printStackTrace();
         }
      } catch (Throwable t) {
         Logger.logDebug(StringDecoder.decode(new byte[]{}, 245), StringCipher.decode(new byte[]{}, 144));
         throw t;
      }
      if (noConfig) {
         String TAG2 = StringCipher.decode(new byte[]{}, 47);
         String MESSAGE = StringDecoder.decode(new byte[]{}, 18);
         Logger.logDebug(TAG2, MESSAGE);
         return;
      }
      Logger.logDebug(StringCipher.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 76));
   }

   /**
    * Creates one agent by reflection. The class must be loadable by this class's ClassLoader,
    * extend or implement SocialSdk, and have an accessible no-argument constructor. Any exception,
    * such as ClassNotFoundException or InstantiationException, is caught and ignored, so a bad
    * name just means no agent. A class that is not a SocialSdk is skipped without a log entry.
    */
   private void loadAgent(String className) {
      String TAG = StringCipher.decode(new byte[]{}, 224) + className;
      Logger.logDebug(StringCipher.decode(new byte[]{}, 84), TAG);
      if (className == null) {
         return;
      }
      Class<SocialSdk> baseClass = SocialSdk.class;
      ClassLoader loader = this.getClass().getClassLoader();
      try {
         final Class<?> clazz = loader.loadClass(className);
         if (baseClass.isAssignableFrom(clazz)) {
            final SocialSdk instance = (SocialSdk) clazz.newInstance();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 121), StringCipher.decode(new byte[]{}, 86));
            // The instance is added to agents only inside this Runnable, so an agent whose init
            // never calls back stays out of the list and cannot be found by getAgent.
            instance.init(SdkManager.sharedInstance().getContext(), new Runnable() {
               public void run() {
                  String message = StringDecoder.decode(new byte[]{}, 113) + className;
                  Logger.logDebug(StringDecoder.decode(new byte[]{}, 230), message);
                  getAgents(SocialAgentManager.this).add(instance);
               }
            });
         }
      } catch (Exception e) {
      }
   }

   // A result for the game, carried on to Unity by the game bridge
   private static void toGame(String method, HashMap retDic) {
      // The map's entries become the JSON object's fields, and method names the receiving handler
      // on the game side.
      GameBridge.send(method, new JSONObject(retDic).toString());
   }

   /**
    * Creates the instance on first call. Loading happens later in init, not here.
    */
   public static SocialAgentManager getInstance() {
      if (instance == null) {
         instance = new SocialAgentManager();
      }
      return instance;
   }

   /**
    * Each lifecycle forwarder passes the event to the agents in list order. An agent not yet
    * added, because its init callback has not run, misses the event.
    */
   public void activityOnActivityResult(Activity activity, int request_code, int result_code, Intent data) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onActivityResult(activity, request_code, result_code, data);
      }
   }

   public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onConfigurationChanged(activity, newConfig);
      }
   }

   public void activityOnCreate(Activity activity) {
      // init runs first so the configured agents get a chance to register before onCreate is
      // forwarded. On later calls init returns immediately.
      init();
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onCreate(activity);
      }
   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onDestroy(activity);
      }
   }

   public void activityOnNewIntent(Activity activity, Intent intent) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onNewIntent(activity, intent);
      }
   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onPause(activity);
      }
   }

   public void activityOnRestart(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onRestart(activity);
      }
   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onResume(activity);
      }
   }

   public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onSaveInstanceState(activity, outState);
      }
   }

   public void activityOnStop(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onStop(activity);
      }
   }

   public void activityonStart(Activity activity) {
      Iterator iterator = this.agents.iterator();
      while (iterator.hasNext()) {
         SocialSdk agent = (SocialSdk) iterator.next();
         agent.onStart(activity);
      }
   }

   /**
    * The errCode argument selects the agent by type. With no matching agent nothing is sent,
    * otherwise the agent's result map is sent to the game as onAskPeopleResult.
    */
   public void askPeopleForSomething(int code, String[] items, String path, String extda, int errCode) {
      SocialSdk agent = getInstance().getAgent(errCode);
      if (agent != null) {
         agent.askPeopleForSomething(code, items, path, extda, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
               HashMap retDic = new HashMap();
               retDic.putAll(apiResult.toMap());
               toGame("onAskPeopleResult", retDic);
            }
         });
      }
   }

   /**
    * Broadcasts a launch-app result to every registered mini program callback in registration
    * order, skipping null entries. With none registered it returns at once.
    */
   public void dispatchLaunchAppResult(String appId, int errCode, String errStr, String extra) {
      if (this.miniProgramCallbacks == null || this.miniProgramCallbacks.isEmpty()) {
         return;
      }
      for (MiniProgramCallback miniProgramCallback : this.miniProgramCallbacks) {
         if (miniProgramCallback == null) continue;
         miniProgramCallback.onLaunchAppResult(appId, errCode, errStr, extra);
      }
   }

   /**
    * Same broadcast as dispatchLaunchAppResult, for mini program launch results.
    */
   public void dispatchLaunchMiniProgramResult(int errCode, String str, String extra) {
      if (this.miniProgramCallbacks == null || this.miniProgramCallbacks.isEmpty()) {
         return;
      }
      for (MiniProgramCallback miniProgramCallback : this.miniProgramCallbacks) {
         if (miniProgramCallback == null) continue;
         miniProgramCallback.onLaunchMiniProgramResult(errCode, str, extra);
      }
   }

   /**
    * Linear search that returns the first agent whose getType equals type. If two agents report
    * the same type, the earlier-added one wins. null means no agent is loaded for that type.
    */
   public SocialSdk getAgent(int type) {
      for (SocialSdk agent : this.agents) {
         if (agent.getType() != type) continue;
         return agent;
      }
      return null;
   }

   /**
    * Before init has run, defaultType is 0 and this usually returns null.
    */
   public SocialSdk getDefaultAgent() {
      return this.getAgent(this.defaultType);
   }

   /**
    * null when no agent of this type is loaded, so callers must handle it. Otherwise the map comes
    * from the agent as is.
    */
   public HashMap<String, String> getLoginResult(int type) {
      SocialSdk socialSdk = SocialAgentManager.getInstance().getAgent(type);
      if (socialSdk != null) {
         return socialSdk.getLoginResult();
      }
      return null;
   }

   public HashMap<String, String> getUserInfo(int type) {
      SocialSdk socialSdk = SocialAgentManager.getInstance().getAgent(type);
      if (socialSdk != null) {
         return socialSdk.getUserInfo();
      }
      return null;
   }

   /**
    * Loads the agents once, then picks defaultType from an asset XML file. The first element of
    * one tag is compared, ignoring case, against four decoded names mapped to 1, 2, 3 and 4 in
    * that order. For example, text equal to the third name gives 3.
    */
   public void init() {
      synchronized (this) {
         if (this.inited) {
            return;
         }
         this.inited = true;
         String name = "";
         this.loadAgentConfig(SdkManager.sharedInstance().getContext());
         Iterator iterator = SocialAgentManager.configAppIds.iterator();
         while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            this.loadAgent(packageName);
         }
         // 1 is the fallback: a missing asset, a parse error, an absent element or unmatched text
         // all leave it at 1, because the catch below ignores every exception.
         this.defaultType = 1;
         try {
            InputStream is = SdkManager.sharedInstance().getContext().getAssets().open(StringCipher.decode(new byte[]{}, 248));
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            Element rootElement = document.getDocumentElement();
            if (rootElement != null) {
               Element nameElement = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 155)).item(0);
               if (nameElement != null) {
                  name = nameElement.getTextContent();
                  if (name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 58))) {
                     this.defaultType = 1;
                  } else if (name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 12))) {
                     this.defaultType = 2;
                  } else if (name.equalsIgnoreCase(StringCipher.decode(new byte[]{}, 245))) {
                     this.defaultType = 3;
                  } else if (name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182))) {
                     this.defaultType = 4;
                  }
               }
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Runs on the main thread. The request must hold a non-null value under one key, and the agent
    * type is then read with Integer.parseInt, which throws NumberFormatException for non-numeric
    * text. The result callback is empty, so no invite result reaches the game.
    */
   public void invite(final HashMap<String, String> req) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            if (req == null || req.get(StringCipher.decode(new byte[]{}, 208)) == null) {
               return;
            }
            int agentId = Integer.parseInt(req.get(StringCipher.decode(new byte[]{}, 215)));
            SocialSdk social = SocialAgentManager.getInstance().getAgent(agentId);
            if (social != null) {
               social.invite(req, new ResultCallback() {
                  public void onResult(ApiResult result) {
                  }
               });
            }
         }
      });
   }

   /**
    * Runs on the calling thread and returns false for a null request, a missing key or no matching
    * agent. A non-numeric type throws NumberFormatException from parseInt.
    */
   public Boolean inviteEnable(HashMap<String, String> req) {
      if (req == null || req.get(StringDecoder.decode(new byte[]{}, 117)) == null) {
         return false;
      }
      int type = Integer.parseInt(req.get(StringCipher.decode(new byte[]{}, 234)));
      SocialSdk agent = this.getInstance().getAgent(type);
      if (agent != null) {
         return agent.inviteEnable();
      }
      return false;
   }

   /**
    * isInited, isLogined and isSupportSocialAgent all answer false when no agent of the type is
    * loaded, so false does not tell an absent agent apart from a negative answer.
    */
   public boolean isInited(int type) {
      SocialSdk agent = this.getInstance().getAgent(type);
      if (agent != null) {
         return agent.isInited();
      }
      return false;
   }

   public boolean isLogined(int type) {
      SocialSdk agent = this.getInstance().getAgent(type);
      if (agent != null) {
         return agent.isLogined();
      }
      return false;
   }

   public boolean isSupportSocialAgent(int type) {
      SocialSdk agent = this.getInstance().getAgent(type);
      if (agent != null) {
         return agent.isSupport();
      }
      return false;
   }

   /**
    * When sUrl is non-empty and contains one decoded marker, every occurrence of a decoded
    * substring is removed with String.replace before the agent gets it. A null or empty sUrl
    * passes through unchanged.
    */
   public void launchMiniProgram(int type, String path, String sUrl) {
      SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
      if (social != null) {
         if (!TextUtils.isEmpty(sUrl) && sUrl.contains(StringDecoder.decode(new byte[]{}, 120))) {
            sUrl = sUrl.replace(StringDecoder.decode(new byte[]{}, 205), "");
         }
         social.launchMiniProgram(path, sUrl);
      }
   }

   /**
    * Only type 3 does anything. getPackageInfo throws NameNotFoundException when the named package
    * is not installed, which sends control to the catch. There a second intent is built from a
    * decoded prefix plus weburl instead of path.
    */
   public void launchPage(int type, String path, String weburl) {
      if (type == 3) {
         try {
            SdkManager.sharedInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 99), 0);
            Context ctx = SdkManager.sharedInstance().getContext();
            String MESSAGE = StringDecoder.decode(new byte[]{}, 222) + path;
            Uri wechatUri = Uri.parse(MESSAGE);
            Intent intent = new Intent(StringCipher.decode(new byte[]{}, 164), wechatUri);
            ctx.startActivity(intent);
         } catch (Exception e) {
            Context ctx1 = SdkManager.sharedInstance().getContext();
            Uri wawebuir = Uri.parse(StringCipher.decode(new byte[]{}, 122) + weburl);
            Intent intent = new Intent(StringCipher.decode(new byte[]{}, 14), wawebuir);
            ctx1.startActivity(intent);
         }
      }
   }

   /**
    * Main-thread login for the given type, with the agent's result sent to the game as
    * onLoginResult. With no agent nothing is sent.
    */
   public void login(final int type) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               social.login(new ResultCallback() {
                  public void onResult(ApiResult result) {
                     HashMap retDic = new HashMap();
                     retDic.putAll(result.toMap());
                     toGame("onLoginResult", retDic);
                  }
               });
            }
         }
      });
   }

   /**
    * Same as login(type), but passes args_login_type through to the agent's two-argument login.
    */
   public void login(final int type, final int args_login_type) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               social.login(args_login_type, new ResultCallback() {
                  public void onResult(ApiResult result) {
                     HashMap retDic = new HashMap();
                     retDic.putAll(result.toMap());
                     toGame("onLoginResult", retDic);
                  }
               });
            }
         }
      });
   }

   /**
    * Unlike the other login overloads, the caller's callback always gets an answer: onResult(null)
    * when no agent matches, so the callback must accept null.
    */
   public void login(final int type, final ResultCallback callback) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               social.login(callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   /**
    * Runs on the main thread and does nothing when no agent of the type is loaded.
    */
   public void logout(final int type) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk agent = SocialAgentManager.getInstance().getAgent(type);
            if (agent != null) {
               agent.logout();
            }
         }
      });
   }

   /**
    * Runs on the main thread and does nothing when no agent of the type is loaded.
    */
   public void openApplication(final int type) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               social.openApplication();
            }
         }
      });
   }

   /**
    * Always uses the agent of type 1, whatever defaultType is. The callback gets null when that
    * agent is absent.
    */
   public void openWxCustomer(final String WxId, final String WxCustomerUrl, final ResultCallback callback) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk agent = SocialAgentManager.getInstance().getAgent(1);
            if (agent != null) {
               agent.openWxCustomer(WxId, WxCustomerUrl, callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   /**
    * Creates the list on first use. Null callbacks are ignored and duplicates are kept, so a
    * callback registered twice is called twice per dispatch.
    */
   public void registerMiniProgramCallbacks(MiniProgramCallback callback) {
      if (this.miniProgramCallbacks == null) {
         this.miniProgramCallbacks = new ArrayList<>();
      }
      if (callback != null) {
         this.miniProgramCallbacks.add(callback);
      }
   }

   /**
    * If an id is already set and non-empty, the callback is answered at once and not stored.
    * Otherwise it waits in wxConfigCallbacks until setWxAppid. The list is created before the null
    * check, so even a null argument initialises it.
    */
   public void registerWxConfigCallback(WxConfigCallback config) {
      if (this.wxConfigCallbacks == null) {
         this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
      }
      if (config == null) {
         return;
      }
      if (!TextUtils.isEmpty(this.wxAppid)) {
         config.onResult(this.wxAppid);
         return;
      }
      this.wxConfigCallbacks.add(config);
   }

   public void setUserInfo(int type, HashMap<String, String> userInfo) {
      SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
      if (social != null) {
         social.setUserInfo(userInfo);
      }
   }

   /**
    * Stores the id before notifying, so the waiters receive the new value.
    */
   public void setWxAppid(String wxAppid) {
      this.wxAppid = wxAppid;
      this.notifyWxConfigCallbacks();
   }

   /**
    * Runs on the main thread. One key must be present, another key's value is parsed with
    * Integer.parseInt as the agent type, and the share result is dropped by an empty callback.
    */
   public void share(final HashMap<String, String> req) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            if (req == null || req.get(StringCipher.decode(new byte[]{}, 226)) == null) {
               return;
            }
            int agentId = Integer.parseInt(req.get(StringCipher.decode(new byte[]{}, 173)));
            SocialSdk agent = SocialAgentManager.getInstance().getAgent(agentId);
            if (agent != null) {
               agent.share(req, new ResultCallback() {
                  public void onResult(ApiResult result) {
                  }
               });
            }
         }
      });
   }

   /**
    * The same key is both checked and parsed as the agent type. If that key is missing or no agent
    * matches, resCallback is never called.
    */
   public void share(final HashMap<String, String> req, final ResultCallback resCallback) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            if (req == null || req.get(StringDecoder.decode(new byte[]{}, 90)) == null) {
               return;
            }
            int agentId = Integer.parseInt(req.get(StringDecoder.decode(new byte[]{}, 90)));
            SocialSdk social = SocialAgentManager.getInstance().getAgent(agentId);
            if (social != null) {
               social.share(req, resCallback);
            }
         }
      });
   }

   /**
    * Dialog variant of share(req). It checks one key, parses the agent type with Integer.parseInt
    * and drops the result.
    */
   public void shareWithDialog(final HashMap<String, String> req) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            if (req == null || req.get(StringCipher.decode(new byte[]{}, 173)) == null) {
               return;
            }
            int agentId = Integer.parseInt(req.get(StringDecoder.decode(new byte[]{}, 74)));
            SocialSdk social = SocialAgentManager.getInstance().getAgent(agentId);
            if (social != null) {
               social.shareWithDialog(req, new ResultCallback() {
                  public void onResult(ApiResult result) {
                  }
               });
            }
         }
      });
   }

   /**
    * The caller's resCallback is handed straight to the agent. On an early return or a missing
    * agent it is never called.
    */
   public void shareWithDialog(final HashMap<String, String> req, final ResultCallback resCallback) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            if (req == null || req.get(StringDecoder.decode(new byte[]{}, 136)) == null) {
               return;
            }
            int agentId = Integer.parseInt(req.get(StringCipher.decode(new byte[]{}, 117)));
            SocialSdk social = SocialAgentManager.getInstance().getAgent(agentId);
            if (social != null) {
               social.shareWithDialog(req, resCallback);
            }
         }
      });
   }

   /**
    * age 0 picks the agent's one-argument updateUserInfo, and any other value, including
    * negatives, picks the overload that takes the age. Both send the result to the game as
    * onUpdateUserInfoResult.
    */
   public void updateUserInfo(final int type, final int age) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               if (age == 0) {
                  social.updateUserInfo(new ResultCallback() {
                     public void onResult(ApiResult result) {
                        HashMap retDic = new HashMap();
                        retDic.putAll(result.toMap());
                        toGame("onUpdateUserInfoResult", retDic);
                     }
                  });
               } else {
                  social.updateUserInfo(new ResultCallback() {
                     public void onResult(ApiResult result) {
                        HashMap retDic = new HashMap();
                        retDic.putAll(result.toMap());
                        toGame("onUpdateUserInfoResult", retDic);
                     }
                  }, age);
               }
            }
         }
      });
   }

   /**
    * The callback gets onResult(null) when no agent of the type is loaded, so it must accept null.
    */
   public void updateUserInfo(final int type, final ResultCallback callback) {
      ThreadUtils2.runOnMainThread(new Runnable() {
         public void run() {
            SocialSdk social = SocialAgentManager.getInstance().getAgent(type);
            if (social != null) {
               social.updateUserInfo(callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   static {
      // The trailing braces make this an anonymous ArrayList subclass. It behaves as a plain
      // ArrayList and is shared by every instance.
      configAppIds = new ArrayList<String>() {
      };
      instance = null;
   }

   /**
    * An instance starts with no agents and defaultType 0. Agents are added only later, when their
    * init callbacks run after init or activityOnCreate.
    */
   public SocialAgentManager() {
      this.agents = new ArrayList<>();
      this.inited = false;
      this.defaultType = 0;
   }
}
