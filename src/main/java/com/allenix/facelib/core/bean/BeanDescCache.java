package com.allenix.facelib.core.bean;

import com.allenix.facelib.core.lang.SimpleCache;

/**
 * Enum singleton: one class-keyed BeanDesc cache shared across the process.
 */
public enum BeanDescCache {

    INSTANCE;

    private final SimpleCache<Class<?>, BeanDesc> bdCache;

    BeanDescCache() {
        bdCache = new SimpleCache<Class<?>, BeanDesc>();
    }

    /**
     * 获得BeanDesc
     *
     * @param clazz 类
     * @return BeanDesc
     */
    public BeanDesc getBeanDesc(Class<?> clazz) {
        // Only looks up the cache and builds nothing; a BeanDesc appears here only after
        // putBeanDesc.
        return bdCache.get(clazz);
    }

    /**
     * 加入对应类的BeanDesc
     *
     * @param clazz Class
     * @param desc  BeanDesc
     */
    public void putBeanDesc(Class<?> clazz, BeanDesc desc) {
        this.bdCache.put(clazz, desc);
    }
}
