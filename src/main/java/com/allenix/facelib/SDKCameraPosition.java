package com.allenix.facelib;

/*
 * Face Recognition SDK
 * [类描述]: 摄像头位置
 */
public enum SDKCameraPosition {
    /**
     * Back camera.
     */
    LiveDetectCameraPositionBack,
    /**
     * Front camera.
     */
    LiveDetectCameraPositionFront
}
