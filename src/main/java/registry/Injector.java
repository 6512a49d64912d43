package registry;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands out the @ServiceImpl instance for an interface from the InstanceCache tables, found by class name;
 * a table whose class is not in the build is simply absent.
 */
public class Injector {
    public static final Injector INSTANCE = new Injector("com.quatavan.ServiceRegistry", "com.dordazo.ProviderTable", "com.telvobex.ServiceLocator",
            "registry.impl.ServiceImplTable");

    private final List<HashMap<Class, SparseArray<Object>>> tables = new ArrayList<>();

    Injector(String... names) {
        for (String name : names) {
            try {
                tables.add(((InstanceCache) Class.forName(name).getDeclaredConstructor().newInstance()).getCache());
            } catch (ReflectiveOperationException e) {
                // this table is not in the build
            }
        }
    }

    /** Every instance that the tables register for the type, in table order. */
    public <T> List<T> getAll(Class<T> type) {
        List<T> all = new ArrayList<>();
        for (HashMap<Class, SparseArray<Object>> table : tables) {
            SparseArray<Object> instances = table.get(type);
            for (int i = 0; instances != null && i < instances.size(); i++) {
                all.add(type.cast(instances.valueAt(i)));
            }
        }
        return all;
    }

    public <T> T get(Class<T> type) {
        for (HashMap<Class, SparseArray<Object>> table : tables) {
            SparseArray<Object> instances = table.get(type);
            if (instances != null) {
                return type.cast(instances.get(0));
            }
        }
        return null;
    }
}
