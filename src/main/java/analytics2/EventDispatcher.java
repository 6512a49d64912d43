/*
 * Shared event sink that turns reported events into persistent counters. dispatchEvent acts only
 * on one decoded event type. For a non-null report map it increments a launch counter and an event
 * counter in the key-value store, each keyed by a decoded prefix plus a value read from the map.
 * setEventFilter keeps a list of event types, and logRecord only writes a debug line.
 * AnalyticsHelper reaches this class through getInstance.
 */
package analytics2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringCrypto;
import app.util.Logger;
import app.util.MmkvStore;

public class EventDispatcher {
    public static EventDispatcher instance;
    /**
     * Stays null until setEventFilter receives a non-empty list.
     */
    public  ArrayList<String> eventFilter;
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void setEventFilter(ArrayList<String> eventType) {
        Logger.logDebug(StringCrypto.StringDecoder.decodeString(new byte[]{}, 14), StringCrypto.StringDecoder.decodeString(new byte[]{}, 205) + eventType.toString());
        // An empty list is logged but ignored, so the previous filter stays in place.
        if (eventType.size() > 0) {
            eventFilter = eventType;
        }
    }

    public final void countEvent(HashMap<String, String> reportList) {
        Logger.logDebug(StringCrypto.XorStringDecoder.decode(new byte[]{}, 129), StringCrypto.StringDecoder.decodeString(new byte[]{}, 209) + reportList);
        String event = reportList.get(StringCrypto.XorStringDecoder.decode(new byte[]{}, 22));
        String activity = reportList.get(StringCrypto.StringDecoder.decodeString(new byte[]{}, 130));
        // The counter changes only when the map's activity entry is non-empty and differs from one
        // decoded value.
        if (!TextUtils.isEmpty(activity) && !StringCrypto.XorStringDecoder.decode(new byte[]{}, 46).equals(activity)){
            // A null event entry still forms a key, because string concatenation turns null into
            // "null". For example, a stored count of 4 is read, incremented and written back as 5.
            int count = MmkvStore.getInt((StringCrypto.XorStringDecoder.decode(new byte[]{}, 81)) + event, 0);
            count++;
            MmkvStore.putInt((StringCrypto.XorStringDecoder.decode(new byte[]{}, 244)) + event, count);
        }
    }


    public void dispatchEvent(String type, HashMap<String, String> reportList) {
        Logger.logDebug(StringCrypto.XorStringDecoder.decode(new byte[]{}, 211), StringCrypto.StringDecoder.decodeString(new byte[]{}, 84) + type + StringCrypto.XorStringDecoder.decode(new byte[]{}, 241) + reportList);
        // Any other type is only logged.
        if (StringCrypto.StringDecoder.decodeString(new byte[]{}, 107).equals(type)) {
            // A null map ends the call after the log line.
            if (reportList != null) {
                // The launch counter is updated before the event counter for the same report.
                countLaunch(reportList);
                countEvent(reportList);
                if (eventFilter != null) {
                    eventFilter.contains(type);
                }
            }
        }
    }

    public void logRecord(AnalyticsHelper.Record record) {
        // Writes the record's string form to the debug log and keeps nothing.
        Logger.logDebug(StringCrypto.StringDecoder.decodeString(new byte[]{}, 173),StringCrypto.StringDecoder.decodeString(new byte[]{}, 188)+record);
    }

    public final void countLaunch(HashMap<String, String> reportList){
        Logger.logDebug(StringCrypto.StringDecoder.decodeString(new byte[]{}, 48), StringCrypto.StringDecoder.decodeString(new byte[]{}, 48) +reportList);
        String launch = reportList.get(StringCrypto.XorStringDecoder.decode(new byte[]{}, 175));
        // A missing launch entry still counts, because concatenation turns null into "null" in the
        // key. For example, an absent count reads as 0 and is written back as 1.
        int count = MmkvStore.getInt((StringCrypto.StringDecoder.decodeString(new byte[]{}, 18))+launch,0);
        count++;
        MmkvStore.putInt((StringCrypto.XorStringDecoder.decode(new byte[]{}, 128))+launch,count);
    }
}
