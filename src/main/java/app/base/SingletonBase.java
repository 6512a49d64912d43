package app.base;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Base of the code's singletons: {@link #getInstance(Class)} keeps one instance per class. */
public abstract class SingletonBase {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static synchronized Object getInstance(Class<?> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(type.getName(), e);
            }
            instances.put(type, instance);
        }
        return instance;
    }

    /** Sets the singleton up; subclasses that need it override this, and their owners call it. */
    public void init() {
    }
}
