package registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Hands out the @ServiceImpl instance for an interface from the InstanceCache tables, found by class name;
 * a table whose class is not in the build is simply absent.
 */
public class Injector {
    public static final Injector INSTANCE = new Injector("com.quatavan.ServiceRegistry", "com.dordazo.ProviderTable", "com.telvobex.ServiceLocator");

    private final HashMap<Class, SparseArray<Object>> cache = new HashMap<>();

    Injector(String... tables) {
        for (String name : tables) {
            try {
                cache.putAll(((InstanceCache) Class.forName(name).getDeclaredConstructor().newInstance()).getCache());
            } catch (ReflectiveOperationException e) {
                // this table is not in the build
            }
        }
    }

    public <T> T get(Class<T> type) {
        SparseArray<Object> instances = cache.get(type);
        return instances == null ? null : type.cast(instances.get(0));
    }
}
