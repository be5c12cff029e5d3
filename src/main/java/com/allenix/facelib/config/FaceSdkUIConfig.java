/*
 * Holds process-wide UI settings for the SDK's screens: status bar colours, replacement views for
 * each page, live-detection colours, a background image and the camera position. One shared
 * instance is created lazily by getInstance, and every caller reads and writes that same object.
 * Each instance field is public and also has a getter and setter, and both routes touch the same
 * state. Fields start at Java defaults, 0 for ints and null for references, until something
 * assigns them. No value is validated here; the field comments mark which ones may be left unset
 * or set to 0.
 */
package com.allenix.facelib.config;

import android.graphics.Bitmap;
import android.view.View;

import com.allenix.facelib.SDKCameraPosition;

public class FaceSdkUIConfig {
    public int certificateType;//证件类型
    /**
     * The shared instance stays null until the first getInstance call creates it.
     */
    private static FaceSdkUIConfig mfaceSdkUIConfig;
    /**
     * Status bar colours are plain ints with no range check, and an unset one stays 0.
     */
    public int faceIntroduceViewBarColor;//身份正面介绍页面状态栏背景颜色
    public int cerIntroduceViewBarColor;//身份介绍页面状态栏背景颜色
    public int cameraPreviewViewBarColor;//身份相机页面状态栏背景颜色
    public int photoViewBarColor;//拍照页面状态栏背景颜色
    public int loadingViewBarColor;//加载页面状态栏背景颜色
    public int faildViewBarColor;//失败页面状态栏背景颜色 可以设置0
    public int networkViewBarColor;//网络提示页面状态栏背景颜色 可以设置0

    public int liveDetectBarColor;//活体检测状态栏颜色


    /**
     * The constructor is private, so getInstance is the only way to obtain an instance from
     * outside this class.
     */
    private FaceSdkUIConfig() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops a thread that waited for the lock from building a second instance after
     * another thread already built one.
     */
    public static FaceSdkUIConfig getInstance() {
        if (null == mfaceSdkUIConfig) {
            synchronized (FaceSdkUIConfig.class) {
                if (null == mfaceSdkUIConfig) {
                    mfaceSdkUIConfig = new FaceSdkUIConfig();
                }
            }
        }
        // The same object is returned on every call, so settings written by one caller are seen by
        // all later callers.
        return mfaceSdkUIConfig;
    }


    /**
     * This field is null until it is set, and nothing here supplies a default position.
     */
    public SDKCameraPosition liveDetectCameraPosition;//活体检测摄像头位置
    /**
     * Unlike the int bar colours, these colours are held as strings and are not parsed or checked
     * in this class.
     */
    public String liveDetectActionImageBackColor;//识别类型图标背景颜色 可以不设置
    public String liveDetectBackColor;//识别类型列表背景颜色 可以不设置
    /**
     * The singleton keeps a reference to this Bitmap and to the Views below, so they stay
     * reachable until replaced or set to null.
     */
    public Bitmap liveDetectBackImage;//识别类型页面背景图片 可以不设置
    public String liveDetectTextColor;//识别类型页面文字颜色 可以不设置
    /**
     * Each custom page view is stored as given, and null means none was supplied.
     */
    public View faceIntroduceView;//身份正面介绍界面
    public View cerIntroduceView;//身份介绍界面
    public View cameraPreviewView;//相机预览界面
    public View photoView;//拍照界面
    public View loadingView;//加载界面
    public View faildView;//拍摄失败页面
    public View networkView;//网络未链接提示


    public SDKCameraPosition getLiveDetectCameraPosition() {
        return liveDetectCameraPosition;
    }

    /**
     * Like every setter here, this only assigns the field, the same as writing the public field
     * directly, and it notifies no one of the change.
     */
    public void setLiveDetectCameraPosition(SDKCameraPosition liveDetectCameraPosition) {
        this.liveDetectCameraPosition = liveDetectCameraPosition;
    }

    public String getLiveDetectActionImageBackColor() {
        return liveDetectActionImageBackColor;
    }

    public void setLiveDetectActionImageBackColor(String liveDetectActionImageBackColor) {
        this.liveDetectActionImageBackColor = liveDetectActionImageBackColor;
    }

    public String getLiveDetectBackColor() {
        return liveDetectBackColor;
    }

    public void setLiveDetectBackColor(String liveDetectBackColor) {
        this.liveDetectBackColor = liveDetectBackColor;
    }

    public View getFaceIntroduceView() {
        return faceIntroduceView;
    }

    public void setFaceIntroduceView(View faceIntroduceView) {
        this.faceIntroduceView = faceIntroduceView;
    }

    public View getCerIntroduceView() {
        return cerIntroduceView;
    }

    public void setCerIntroduceView(View cerIntroduceView) {
        this.cerIntroduceView = cerIntroduceView;
    }

    public View getCameraPreviewView() {
        return cameraPreviewView;
    }

    public void setCameraPreviewView(View cameraPreviewView) {
        this.cameraPreviewView = cameraPreviewView;
    }

    public View getPhotoView() {
        return photoView;
    }

    public void setPhotoView(View photoView) {
        this.photoView = photoView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getFaildView() {
        return faildView;
    }

    public void setFaildView(View faildView) {
        this.faildView = faildView;
    }

    public View getNetworkView() {
        return networkView;
    }

    public void setNetworkView(View networkView) {
        this.networkView = networkView;
    }

    public Bitmap getLiveDetectBackImage() {
        return liveDetectBackImage;
    }

    public void setLiveDetectBackImage(Bitmap liveDetectBackImage) {
        this.liveDetectBackImage = liveDetectBackImage;
    }

    public String getLiveDetectTextColor() {
        return liveDetectTextColor;
    }

    public void setLiveDetectTextColor(String liveDetectTextColor) {
        this.liveDetectTextColor = liveDetectTextColor;
    }

    /**
     * The meaning of each int certificate type is not defined in this class; the value is stored
     * and returned unchanged.
     */
    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public int getFaceIntroduceViewBarColor() {
        return faceIntroduceViewBarColor;
    }

    public void setFaceIntroduceViewBarColor(int faceIntroduceViewBarColor) {
        this.faceIntroduceViewBarColor = faceIntroduceViewBarColor;
    }

    public int getCerIntroduceViewBarColor() {
        return cerIntroduceViewBarColor;
    }

    public void setCerIntroduceViewBarColor(int cerIntroduceViewBarColor) {
        this.cerIntroduceViewBarColor = cerIntroduceViewBarColor;
    }

    public int getCameraPreviewViewBarColor() {
        return cameraPreviewViewBarColor;
    }

    public void setCameraPreviewViewBarColor(int cameraPreviewViewBarColor) {
        this.cameraPreviewViewBarColor = cameraPreviewViewBarColor;
    }

    public int getPhotoViewBarColor() {
        return photoViewBarColor;
    }

    public void setPhotoViewBarColor(int photoViewBarColor) {
        this.photoViewBarColor = photoViewBarColor;
    }

    public int getLoadingViewBarColor() {
        return loadingViewBarColor;
    }

    public void setLoadingViewBarColor(int loadingViewBarColor) {
        this.loadingViewBarColor = loadingViewBarColor;
    }

    public int getFaildViewBarColor() {
        return faildViewBarColor;
    }

    public void setFaildViewBarColor(int faildViewBarColor) {
        this.faildViewBarColor = faildViewBarColor;
    }

    public int getNetworkViewBarColor() {
        return networkViewBarColor;
    }

    public void setNetworkViewBarColor(int networkViewBarColor) {
        this.networkViewBarColor = networkViewBarColor;
    }

    public int getLiveDetectBarColor() {
        return liveDetectBarColor;
    }

    public void setLiveDetectBarColor(int liveDetectBarColor) {
        this.liveDetectBarColor = liveDetectBarColor;
    }
}
