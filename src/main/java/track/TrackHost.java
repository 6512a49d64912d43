/*
 * setValue stores the value first and then calls each listener registered under that key, on the
 * caller's thread. A listener may register before its key has any value.
 */
package track;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import values.ValueListener;
import values.ValueStore;

/** Holds the named values that expressions refer to, and tells their listeners when one changes. */
public class TrackHost {
    public final ValueStore values = new ValueStore();
    public final Map<String, List<ValueListener>> listeners = new ConcurrentHashMap<>();

    public void register(String key, ValueListener listener) {
        List<ValueListener> list = listeners.get(key);
        if (list == null) {
            // putIfAbsent followed by a fresh get makes two threads registering one key at once
            // share a single list instead of one overwriting the other.
            listeners.putIfAbsent(key, new CopyOnWriteArrayList<ValueListener>());
            list = listeners.get(key);
        }
        list.add(listener);
    }

    public void setValue(String key, String value) {
        // ValueStore is a ConcurrentHashMap, so a null key or value throws NullPointerException
        // here before any listener is told.
        values.put(key, value);
        List<ValueListener> list = listeners.get(key);
        if (list != null) {
            // A CopyOnWriteArrayList iterates over a snapshot, so a listener added during this
            // loop does not break it and is not called for this change.
            for (ValueListener listener : list) {
                listener.onStringChanged(key, value);
            }
        }
    }
}
