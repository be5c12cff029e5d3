package com.allenix.facelib.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview of the liveness screen. The camera opens when the view is made, so frames can
 * flow as soon as a preview callback is set; the preview is shown while the surface exists.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final CameraProxy mCameraProxy = new CameraProxy();

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // The camera opens before the surface exists; the preview waits for surfaceCreated.
        mCameraProxy.openCamera();
    }

    public void setPreviewDataCallback(CameraProxy.PreviewCallback previewCallback) {
        mCameraProxy.setPreviewCallback(previewCallback);
    }

    /**
     * The owner must call this; destroying the surface only stops the preview.
     */
    public void releaseCamera() {
        mCameraProxy.releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can start only once the surface exists.
        mCameraProxy.startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open, so the preview can restart when the surface returns.
        mCameraProxy.stopPreview();
    }
}
