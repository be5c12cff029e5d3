package com.allenix.facelib.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.allenix.facelib.SDKCameraPosition;
import com.allenix.facelib.config.FaceSdkUIConfig;

import java.io.IOException;

/**
 * Opens the camera chosen by FaceSdkUIConfig's liveDetectCameraPosition (the front one unless the
 * back one is set), sets NV21 preview and hands every preview frame, with its size, to the
 * PreviewCallback. Frames arrive through a preview callback buffer that is given back after each
 * frame.
 */
@SuppressWarnings("deprecation")
public class CameraProxy implements Camera.PreviewCallback {
    private static final String TAG = "CameraProxy";

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private Camera mCamera;
    /**
     * Stays 0 when no camera faces the wanted way, giving the fallback to camera 0.
     */
    private int mCameraId;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private PreviewCallback mPreviewCallback;

    public void setPreviewCallback(PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
    }

    /**
     * Opens the first camera facing the configured way, or camera 0 when none does.
     */
    public void openCamera() {
        int facing = FaceSdkUIConfig.getInstance().getLiveDetectCameraPosition() == SDKCameraPosition.LiveDetectCameraPositionBack
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first matching camera wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                mCameraId = i;
                break;
            }
        }
        // Opening fails when the camera is missing or busy; mCamera then stays null and later
        // calls do nothing.
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + mCameraId + " failed", e);
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // The buffer size below assumes NV21's 12 bits per pixel.
        parameters.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(parameters);
        // Read after setParameters, so the size is the one in effect.
        Camera.Size size = parameters.getPreviewSize();
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        mCamera.setPreviewCallbackWithBuffer(this);
        // NV21 needs 1.5 bytes per pixel: 640×480 gives 460800 bytes. With one buffer, frames are
        // dropped while it is away.
        mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
    }

    /**
     * Shows the preview on the holder, turned for a portrait screen.
     */
    public void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        // For example, a front sensor at 270 turns by 90; a back one at 90 stays 90.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // An out-of-range id leaves info at its defaults, facing back with orientation 0.
        if (mCameraId < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(mCameraId, info);
        }
        // The front camera's preview is mirrored, so its turn runs the other way.
        mCamera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay failed", e);
        }
        mCamera.startPreview();
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so that no frame arrives during release.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            // Null makes later calls do nothing and lets openCamera run again.
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before a callback is set are dropped.
        if (mPreviewCallback != null) {
            mPreviewCallback.onPreviewFrame(data, mPreviewWidth, mPreviewHeight);
        }
        // The buffer is always given back, or no further frames would arrive.
        camera.addCallbackBuffer(data);
    }
}
