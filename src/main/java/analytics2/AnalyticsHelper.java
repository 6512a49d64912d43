/*
 * Thin facade over the key-value store and EventDispatcher. Each read method puts a decoded prefix
 * in front of the caller's key and returns a fixed default when nothing is stored. The logging
 * methods pass their arguments unchanged to the shared EventDispatcher instance. It holds no state
 * beyond its own lazily created instance.
 */
package analytics2;

import app.crypto.StringCrypto;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsHelper {
    public static AnalyticsHelper instance;


    public interface Record {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }


    public int getSavedInt(String key) {
        // Returns 0 when nothing is stored under the prefixed key.
        return MmkvStore.getInt(StringCrypto.XorStringDecoder.decode(new byte[]{}, 34) +key, 0);
    }

    public int getSavedCount(String key) {
        return MmkvStore.getInt(StringCrypto.XorStringDecoder.decode(new byte[]{}, 33) +key, 0);
    }


        public void logEvent(String event, HashMap<String, String> params) {
            EventDispatcher.getInstance().dispatchEvent(event, params);
        }


    public void setEventFilter(ArrayList<String> eventType) {
        EventDispatcher.getInstance().setEventFilter(eventType);
    }

    public void logRecord(Record record) {
            EventDispatcher.getInstance().logRecord(record);
    }

    public long getSavedLong(String key) {
        // Defaults to -1 when the key is absent, unlike the int readers, which default to 0.
        return MmkvStore.getLong(StringCrypto.XorStringDecoder.decode(new byte[]{}, 192) + key,-1);
    }

    public boolean getSavedFlag(String key) {
        // Reads false when nothing is stored under the prefixed key.
        return MmkvStore.getBoolean(StringCrypto.XorStringDecoder.decode(new byte[]{}, 206)+key,false);
    }


}
