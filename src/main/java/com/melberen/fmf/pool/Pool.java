/*
 * Keeps up to max_size reusable instances of one class. obtain hands out a stored instance or
 * builds a new one by reflection, and free resets an instance with reinit before storing it.
 */
package com.melberen.fmf.pool;

import com.melberen.fmf.logic.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Pool<T extends Poolable> {
    private List<T> pool = Collections.synchronizedList(new ArrayList<T>());
    private int max_size = Constants.MAX_POOL_SIZE;
    private Class<T> clazz;

    public Pool(Class<T> clazz) {
        this.clazz = clazz;
        pool = new LinkedList<T>();
    }

    public T obtain() {
        T result = null;
        try {
            if (pool.size() > 0) {
                result = pool.remove(0);
            } else {
                // Needs an accessible no-argument constructor; if reflection fails, the exception
                // is caught and obtain returns null.
                result = clazz.newInstance();
            }

            if (result == null) {
                result = clazz.newInstance();
            }

        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }

        return result;
    }

    public void free(T object) {
        // Objects refused because the pool is full or already holds them are not reinitialized.
        if (pool.size() < max_size && !pool.contains(object)) {
            object.reinit();
            pool.add(object);
        }
    }
}
