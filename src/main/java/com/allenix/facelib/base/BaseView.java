/*
 * Contract each presenter-backed screen meets: hideAnimation and lifecycle-bound Rx transformers.
 */
package com.allenix.facelib.base;

import io.reactivex.ObservableTransformer;

/**
 * base of view function
 */
public interface BaseView {

    void hideAnimation();

    public <T> ObservableTransformer<T, T> bindLifecycle();

}
