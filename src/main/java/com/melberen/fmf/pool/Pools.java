package com.melberen.fmf.pool;

import java.util.HashMap;
import java.util.List;

/** Collection of automatically managed pools of objects. */
public class Pools {

    /**
     * Keyed by exact runtime class, so a subclass gets its own pool and is not found under its
     * parent.
     */
    private static final HashMap<Class, Pool> typePools = new HashMap<Class, Pool>();

    /**
     * Returns the pool for a given class, automatically creating the pool if it
     * is not yet present.
     */
    public static <T extends Poolable> Pool<T> get(Class<T> type) {
        Pool pool = typePools.get(type);
        if (pool == null) {
            pool = new Pool<T>(type);
            typePools.put(type, pool);
        }
        return pool;
    }

    /** Convenient shortcut to <code>get(type).obtain()</code>
     * @see Pool#obtain() */
    public static <T extends Poolable> T obtain(Class<T> type) {
        // Unchecked cast; safe because get always stores a pool made for that same class.
        return (T) get(type).obtain();
    }

    /** Frees the object into the pool of its class, if such a pool exists.
     * @see Pool#free(Poolable) */
    public static void free(Poolable object) {
        if (object == null)
            throw new IllegalArgumentException("object cannot be null.");

        // Objects whose class never had a pool created through get are silently ignored.
        Pool pool = typePools.get(object.getClass());
        if (pool != null) {
            pool.free(object);
        }
    }

    /** Frees each object into the pool of its class, stopping at the first
     * object whose class has no pool. */
    public static <T extends Poolable> void freeAll(List<T> objects) {
        if (objects == null)
            throw new IllegalArgumentException("objects cannot be null.");

        int n = objects.size();
        for (int i = 0; i < n; i++) {
            T object = objects.get(i);
            Pool pool = typePools.get(object.getClass());
            // Elements after the first unpooled one are not freed at all.
            if (pool == null) break;
            pool.free(object);
        }
    }

    private Pools() {
        // Prevent creation.
    }
}
