/*
 * Obtains a device identifier through classes loaded by name at run time and hands it to a
 * caller-supplied callback. requestDeviceId stores the callback, runs a one-time reflective setup
 * and resolves an interface type. It then passes the text of a package-named asset to a static
 * boolean method, builds a dynamic proxy of that interface and passes the proxy to a static entry
 * method. The identifier arrives only when the called code invokes the proxy: ProxyHandler pulls a
 * string from the call's argument and routes it through notifyResult, which shares the callback
 * field. Failures at each step are swallowed or logged rather than thrown.
 */
package device.id;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.util.Logger;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdLoader {
    /**
     * Any Throwable, including a link error when the library cannot be loaded, is swallowed, so
     * callers cannot tell whether loading succeeded.
     */
    public static void loadNativeLibrary() {
        try {
            System.loadLibrary(StringDecoder.decodeString(new byte[]{}, 161));
        } catch (Throwable th) {
        }
    }

    /**
     * Receives the identifier, or an empty string when the proxied call does not yield one.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Set by requestDeviceId and read through notifyResult from ProxyHandler; a later request
     * replaces the earlier callback.
     */
    public ResultCallback callback = null;

    /**
     * Returns the whole asset with every line, including the last, followed by a newline, e.g.
     * "a\nb" becomes "a\nb\n". An empty asset gives an empty string, and a read failure is logged
     * and also gives an empty string, so callers cannot tell the two apart.
     */
    public String readAssetText(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 42));
            return "";
        }
    }

    /**
     * Does nothing when no callback is set.
     */
    public void notifyResult(String resultValue) {
        if (this.callback != null) {
            this.callback.onResult(resultValue);
        }
    }

    public void requestDeviceId(Context context, ResultCallback callback) {
        this.callback = callback;
        // Call the setup method reflectively when the static field is still unset
        try {
            Class<?> setupClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 123));
            // The field is read as a static field, so the Class object passed as receiver is
            // ignored. A non-null value skips setup, so repeated requests run it only once. Any
            // failure, such as the class being absent, is ignored and the request continues.
            if (setupClass.getField(StringDecoder.decodeString(new byte[]{}, 211)).get(setupClass) == null) {
                setupClass.getMethod(StringDecoder.decodeString(new byte[]{}, 153), new Class[]{Context.class}).invoke(setupClass, new Object[]{context});
            }
        } catch (Throwable th) {
        }
        // Tries three class names in turn for the interface the proxy will implement. If none
        // loads, iAdapter stays null, proxy creation below throws, the last catch prints it, and
        // the callback is never called.
        Class<?> iAdapter = null;
        try {
            iAdapter = Class.forName(XorStringDecoder.decode(new byte[]{}, 133));
        } catch (Throwable th2) {
            try {
                iAdapter = Class.forName(StringDecoder.decodeString(new byte[]{}, 38));
            } catch (Throwable e) {
                try {
                    iAdapter = Class.forName(XorStringDecoder.decode(new byte[]{}, 153));
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
            }
        }
        try {
            // The asset name is the package name followed by a fixed suffix; a missing asset
            // yields empty content, which is still passed on.
            String content = readAssetText(context, context.getPackageName() + XorStringDecoder.decode(new byte[]{}, 184));
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 236) + content);
            Class adapterCstr = Class.forName(StringDecoder.decodeString(new byte[]{}, 169));
            // Static call with a null receiver. The boolean outcome is only logged, and any
            // failure here is ignored so the proxy step still runs.
            boolean result = ((Boolean) adapterCstr.getDeclaredMethod(XorStringDecoder.decode(new byte[]{}, 71), new Class[]{Context.class, String.class}).invoke(null, new Object[]{context, content})).booleanValue();
            Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 29) + result);
        } catch (Throwable th4) {
        }
        try {
            // Every method called on the proxy is routed to ProxyHandler, which is how the
            // identifier reaches the callback.
            InvocationHandler handler = new ProxyHandler();
            Object idProvider = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{iAdapter}, handler);
            Class entryClass = Class.forName(XorStringDecoder.decode(new byte[]{}, 107));
            // Passes true and the proxy to a static entry method and unboxes its integer status.
            int result2 = ((Integer) entryClass.getDeclaredMethod(StringDecoder.decodeString(new byte[]{}, 124), new Class[]{Context.class, Boolean.TYPE, iAdapter}).invoke(null, new Object[]{context, true, idProvider})).intValue();
            // Status 0 logs nothing. Two specific codes each get their own log line, and any other
            // value falls to a generic one. No branch calls the callback itself.
            if (result2 == 0) {
                // nothing to log
            } else if (result2 == 1008610) {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 152) + result2);
            } else if (result2 == 1008614) {
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 227), XorStringDecoder.decode(new byte[]{}, 110) + result2);
            } else {
                Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 94), XorStringDecoder.decode(new byte[]{}, 144) + result2);
            }
        } catch (Throwable ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Reads a string from the argument passed to the proxied callback and
     * forwards it to the result callback; any failure reports an empty string.
     */
    public class ProxyHandler implements InvocationHandler {
        /**
         * Always returns null, whatever method was invoked.
         */
        public Object invoke(Object proxy, Method method, Object[] args) {
            String tag = XorStringDecoder.decode(new byte[]{}, 34);
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(XorStringDecoder.decode(new byte[]{}, 70));
                sb.append(method.getName());
                Logger.logInfo(tag, sb.toString());
                // Only a method whose name matches one expected name, ignoring case, carries the
                // identifier; any other call reports an empty string at once.
                if (!XorStringDecoder.decode(new byte[]{}, 195).equalsIgnoreCase(method.getName())) {
                    DeviceIdLoader.this.notifyResult("");
                    return null;
                }
                // Tries three class names in order. If the third also fails, its exception reaches
                // the outer catch and an empty string is reported.
                Class resultClass = null;
                try {
                    resultClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 16));
                } catch (ClassNotFoundException e) {
                    try {
                        resultClass = Class.forName(XorStringDecoder.decode(new byte[]{}, 56));
                    } catch (ClassNotFoundException e2) {
                        resultClass = Class.forName(XorStringDecoder.decode(new byte[]{}, 176));
                    }
                }
                Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 146), XorStringDecoder.decode(new byte[]{}, 7) + resultClass);
                // The holder is normally the first argument. When that is a Boolean and a second
                // argument exists, the second is used, so both a one-argument and a boolean-first
                // call shape are handled. A null args array throws and ends in the empty-string
                // report.
                Object providerInstance = args[0];
                if ((providerInstance instanceof Boolean) && args.length > 1) {
                    providerInstance = args[1];
                }
                Logger.logInfo(XorStringDecoder.decode(new byte[]{}, 248), StringDecoder.decodeString(new byte[]{}, 57) + providerInstance);
                // Calls a no-argument method declared on the resolved class, on the holder, and
                // casts the result to String; a null result is passed on as null.
                String deviceId = (String) resultClass.getDeclaredMethod(XorStringDecoder.decode(new byte[]{}, 106), new Class[0]).invoke(providerInstance, new Object[0]);
                DeviceIdLoader.this.notifyResult(deviceId);
            } catch (Exception ex) {
                // Any exception, including a failed cast or a holder of the wrong type, still
                // answers the callback, with an empty string.
                DeviceIdLoader.this.notifyResult("");
            }
            return null;
        }
    }
}
