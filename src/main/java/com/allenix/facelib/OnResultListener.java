package com.allenix.facelib;

import com.allenix.facelib.exception.FaceException;

/*
 * Face library SDK
 * [类描述]: 监听回调
 */
public interface OnResultListener<T> {

    /**
     *  onResult
     */
    void onResult(T result);

    /**
     * onError
     * @param error exception
     */
    void onError(FaceException error);
}
