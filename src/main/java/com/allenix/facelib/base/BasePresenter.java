/*
 * Holds the view through a WeakReference and the mRootView field; attachView takes effect only
 * while no view is attached, so a second attach is ignored until detachView clears it.
 */
package com.allenix.facelib.base;

import java.lang.ref.WeakReference;

/**
 * Base of presenter function
 */
public class BasePresenter<V extends BaseView> {

    private WeakReference<V> mWeakReference;
    protected V mRootView;

    public BasePresenter() {
    }

    public void attachView(V view) {
        if (mWeakReference == null) {
            mWeakReference = new WeakReference<>(view);
            mRootView = mWeakReference.get();
        }
    }

    public void detachView() {
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
    }
}
