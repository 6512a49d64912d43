/*
 * Caches Bridge instances in a process-wide concurrent map and creates them by reflection on first
 * request. Each key is a class-dependent prefix plus a content name. getBridge always asks
 * getOrCreateBridge to create, so callers get one shared instance per key, or null when
 * construction fails.
 */
package app.bridge;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge工厂类
 * 用于缓存和获取不同类型的Bridge对象
 */
public class BridgeFactory {
    
    public static final String logTag = "";
    
    /**
     * Shared by all threads; this class only adds entries to it.
     */
    public static final ConcurrentHashMap<String, Bridge> bridges = new ConcurrentHashMap<>();

    /**
     * 构建桥接键值
     */
    public static <T extends Bridge> String bridgeKey(Class<T> clazz, String suffix) {
        String k;
        // The prefix depends on which of the three known classes clazz is; any other Bridge type
        // takes the final branch.
        if (BaseBridge.class.equals(clazz)) {
            k = "";
        } else if (ObjectBridge.class.equals(clazz)) {
            k = "";
        } else if (DefaultBridge.class.equals(clazz)) {
            k = "";
        } else {
            k = "";
        }
        return k + suffix;
    }

    /**
     * 获取或创建指定类型的Bridge
     * 
     * @param contentName 内容名称
     * @param clazz Bridge类型
     * @param create 如果不存在是否创建
     * @return Bridge实例，未找到或创建失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Bridge> T getOrCreateBridge(String contentName, Class<T> clazz, boolean create) {
        String key = bridgeKey(clazz, contentName);
        Bridge tmp = bridges.get(key);
        if (tmp == null && create) {
            try {
                ad.snapshot.Logger.logDebug(logTag, "IBridge 对象创建, key = " + key);
                // Needs a public no-argument constructor; otherwise the throwable is caught below
                // and null is returned.
                tmp = (Bridge) (Class.forName(clazz.getName()).newInstance());
                // putIfAbsent followed by get means two threads racing on one key both end up with
                // the same stored instance.
                bridges.putIfAbsent(key, tmp);
                tmp = bridges.get(key);
            } catch (Throwable t) {
                ad.snapshot.Logger.logError(logTag, "getBridge error", t);
            }
        }
        return (T) tmp;
    }

    /**
     * 根据内容名称获取桥接实例，不存在时创建
     * 
     * @param contentName 内容名称
     * @param clazz Bridge类型
     * @return Bridge实例，创建失败时返回null
     */
    public static <T extends Bridge> T getBridge(String contentName, Class<T> clazz) {
        return getOrCreateBridge(contentName, clazz, true);
    }
}
