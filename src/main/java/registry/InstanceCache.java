/*
 * Exposes a map from each class to an int-keyed Android SparseArray of objects.
 */
package registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceCache {
    HashMap<Class, SparseArray<Object>> getCache();
}
