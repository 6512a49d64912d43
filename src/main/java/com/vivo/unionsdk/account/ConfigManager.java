/*
 * Keeps the application's context, key and config in a singleton and decides whether the sdk is
 * enabled. initConfig must run before reportConfig, because reportConfig dereferences the stored
 * context, marks the manager initialized and reports it. shouldEnable reads a channel switch,
 * adjusts it by device and package type, and then lets resolveEnabled combine it with that
 * initialized flag.
 */
package com.vivo.unionsdk.account;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ConfigManager {

    private boolean initialized = false;

    private Context appContext;

    private String appKey;

    private VivoConfigInfo configInfo;

    public void initConfig( Context appContext , String appKey , VivoConfigInfo configInfo ){
        // Keeps the application context so the long-lived singleton does not hold the caller's own
        // context, such as an activity.
        this.appContext = appContext.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void reportConfig(){
        // Set before anything else, so resolveEnabled returns true off-device even if initSdk or
        // the report that follows throws.
        this.initialized = true;
        LOG.d(XorStringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 221));
        SdkClientManager.getInstance().initSdk( appContext , this.appKey , this.configInfo );
         HashMap<String, String> params = new HashMap<String, String>();
        params.put(XorStringDecoder.decode(new byte[]{}, 243), XorStringDecoder.decode(new byte[]{}, 232));
        PayReporter.reportWithAppInfo(params, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * On vivo devices the given value decides; elsewhere the sdk is also enabled once it was configured.
     */
    public boolean resolveEnabled( boolean channelEnabled ){

        // Off-device with initialized false and channelEnabled false, the result is false; either
        // one being true gives true.
        if( Helpers.isVivoMobile()){
            return channelEnabled;
        }
        if(initialized){
            return true;
        }

        if(channelEnabled){
            return true;
        }
        return false;
    }

    public boolean shouldEnable( Context context , int pkgType) {
        boolean channelEnabled = false;

        // Channel switches differ between vivo and other devices.
        if( Helpers.isVivoMobile() ){
            // When the device check passes, the stored flag is used as is; elsewhere a different
            // flag is read and inverted.
            channelEnabled = ChannelPrefs.getInstance(context).getBoolean(XorStringDecoder.decode(new byte[]{}, 99));
        }else{
            channelEnabled = !ChannelPrefs.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 148));
        }

        LOG.d(XorStringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 33) + Helpers.isVivoMobile() + StringDecoder.decode(new byte[]{}, 17) + channelEnabled);

        // Package type 2 forces the switch off, but off-device resolveEnabled can still return
        // true once reportConfig has run.
        if( pkgType == 2){
            channelEnabled = false;
        }

        return ConfigManager.getInstance().resolveEnabled( channelEnabled );
    }

    public static ConfigManager getInstance() {
        return ConfigHolder.instance;
    }

    public static class ConfigHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    private ConfigManager(){

    }
}
