/*
 * Looks up a host class by name through reflection and caches it in a static field shared by both
 * methods. One method reads that class's static field as the current Activity, and the other calls
 * a public three-String method on it to pass a message. Whichever method runs first fills the
 * cache, and the other then reuses that class without its own lookup.
 */
package com.cyretro.unity;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public class UnityReflection {
    private static Class<?> unityPlayer;
    public static Activity GetUnityActivity(){
        try {
            if(unityPlayer == null){
                unityPlayer = Class.forName(XorStringDecoder.decode(new byte[] {}, 228));
            }
            // The field is read as static (null receiver) and cast to Activity, so a missing
            // class, a missing field or a wrong type lands in the catch block and returns null.
            Activity currentActivity = (Activity) unityPlayer.getField(XorStringDecoder.decode(new byte[] {}, 216)).get(null);
            if(currentActivity == null){
                Log.d(StringDecoder.decodeString(new byte[] {}, 185), XorStringDecoder.decode(new byte[] {}, 129));
            }
            return currentActivity;
        }catch (Exception e){
            Log.d(StringDecoder.decodeString(new byte[] {}, 2), e.toString());
        }

        return null;
    }

    public static void SendMessage(String gameObjectName, String methodName, String param){
        try {
            if(unityPlayer == null){
                unityPlayer = Class.forName(StringDecoder.decodeString(new byte[] {}, 52));
            }
            Method method = unityPlayer.getMethod(StringDecoder.decodeString(new byte[] {}, 137), String.class, String.class, String.class);
            // Any lookup or invocation failure is only logged at debug level, so the caller gets
            // no sign that the message was not delivered.
            method.invoke(unityPlayer, gameObjectName, methodName, param);
        }catch (Exception e){
            Log.d(StringDecoder.decodeString(new byte[] {}, 216), e.toString());
        }
    }
}
