package com.allenix.facelib.core.lang;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A small thread-safe cache; its keys are held weakly, so cached classes can still be unloaded.
 */
public class SimpleCache<K, V> {
    /**
     * Every access goes through the synchronized methods, because a WeakHashMap is not thread-safe
     * on its own.
     */
    private final Map<K, V> cache = new WeakHashMap<>();

    public synchronized V get(K key) {
        return cache.get(key);
    }

    /**
     * Returns the value just stored, not the one it replaced.
     */
    public synchronized V put(K key, V value) {
        cache.put(key, value);
        return value;
    }
}
