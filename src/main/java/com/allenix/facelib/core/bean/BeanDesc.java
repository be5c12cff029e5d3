package com.allenix.facelib.core.bean;

/**
 * Description of a bean class, kept per class in BeanDescCache.
 */
public class BeanDesc {
    /**
     * Never changes after construction; the class is the only state kept.
     */
    private final Class<?> beanClass;

    public BeanDesc(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }
}
