/*
 * Static shortcuts over the Context held by SdkManager's shared instance: the app's version code,
 * file text read through ResourceLoader, native library loading, and a generated device key.
 */
package com.valrinex;

import android.content.Context;

import com.devicekit.DeviceInfoHelper;

import app.util.ResourceLoader;

import app.lifecycle2.SdkManager;

public class AppHelper {

    public static int getVersionCode(){

        Context context = SdkManager.sharedInstance().getContext();
        try {
            // Any exception, including a missing package entry, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }


    }
    public static Context getContext(){
        return SdkManager.sharedInstance().getContext();
    }
    public static void init(String libName){
        // An UnsatisfiedLinkError from a failed load is an Error, not an Exception, and is not
        // caught here.
        System.loadLibrary(libName) ;

    }
    public static String getData(String filename){
        Context context =  SdkManager.sharedInstance().getContext();
        String content = ResourceLoader.readFileContent(context,filename) ;
        return content ;


    }
    public static String getPid(){


        return DeviceInfoHelper.getGeneratedKey();
    }
}
