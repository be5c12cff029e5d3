/*
 * Runs the document-capture camera screen: it shows a back-camera preview, captures one photo when
 * the capture button is tapped, stores the result at the path carried in the CameraParam extra and
 * then opens FaceShowPhotoActivity. initData reads the photo type that FaceTakePhotoPreActivity
 * saved, fills the hint texts, reads the CameraParam and starts the camera. startCamera only
 * registers mCameraRunnable, which binds the use cases once the camera provider future completes
 * on the main thread. takePhoto writes to a temporary path first, and savePicture runs only from
 * the capture callback, so the stored image and the screen change come only after a successful
 * capture. createLayoutId supplies either a host-configured view or the bundled layout, and the
 * hint texts are set only when no host view was configured.
 */
package com.allenix.facelib.face;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbSimpleActivity;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.utils.CameraParam;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.FileUtils;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;
import com.allenix.facelib.utils.Tools;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceTakePhotoActivity extends BasePbSimpleActivity {

    private RelativeLayout mBackBlueIcon;
    private ImageView mBottomBtn;
    private CameraParam mCameraParam;
    private ProcessCameraProvider mCameraProvider;
    private PreviewView mPicSur;
    private ImageCapture mImageCapture;
    /**
     * Completed asynchronously; mCameraRunnable reads it with get(), which does not block there
     * because the listener runs only after completion.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private ExecutorService cameraExecutor;
    private File outputDirectory;
    private View cameraPreviewView;
    private TextView new_prince_bank, inside_name, national_id;
    /**
     * "idCard" selects the ID-card hints; any other value selects the passport hints, including
     * the "mm" and "passport" values written by FaceTakePhotoPreActivity and the empty default.
     */
    private String photoType;

    @Override
    protected void initListener() {
        mBottomBtn.setOnClickListener(mCustomClickListener);
        mBackBlueIcon.setOnClickListener(mCustomClickListener);
    }

    @Override
    protected void initData() {
        // 获取照片类型
        photoType = (String) SharedPreferencesUtils.getParam(this, "photoType", "");
        mBackBlueIcon = findViewById(R.id.commonBack);
        mBottomBtn = findViewById(R.id.certificationCapture);
        mPicSur = findViewById(R.id.picSur);
        // cameraPreviewView is non-null only when createLayoutId used a host-supplied view, which
        // need not contain these text ids, so the lookups are limited to the bundled layout.
        if (cameraPreviewView == null) {
            new_prince_bank = findViewById(R.id.new_prince_bank);
            inside_name = findViewById(R.id.inside_name);
            national_id = findViewById(R.id.national_id);
            // idCard：拍摄身份证  passport：拍摄护照
            if (!TextUtils.isEmpty(photoType) && photoType.equals("idCard")) {
                new_prince_bank.setText(getString(R.string.open_prepare_version_idcard));
                inside_name.setText(getString(R.string.prince_inside_fullname_idcard));
                national_id.setText(getString(R.string.open_ensure_nid_car));
            } else {
                new_prince_bank.setText(getString(R.string.open_prepare_version_passport));
                inside_name.setText(getString(R.string.prince_inside_fullname_passport));
                national_id.setText(getString(R.string.open_ensure_nid));
            }

        }
        // The CameraParam is required: takePhoto and savePicture dereference it without checks, so
        // a missing extra fails here at startup instead of on the first tap.
        mCameraParam = getIntent().getParcelableExtra("camera_param_key");
        if (null == mCameraParam) {
            throw new IllegalArgumentException("CameraParam is null");
        }

        // startCamera only registers a listener, so binding happens later on the main thread;
        // until then mImageCapture stays null and takePhoto does nothing.
        startCamera();
        cameraExecutor = Executors.newSingleThreadExecutor();
        outputDirectory = FileUtils.getOutputDirectory(mActivity);
    }

    @Override
    protected View createLayoutId() {
        int cameraPreviewViewBarColor = FaceSdkUIConfig.getInstance().getCameraPreviewViewBarColor();
        // A zero color from the config means no color is set, and the status bar falls back to
        // white.
        if (cameraPreviewViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, cameraPreviewViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.WHITE);
        }

        cameraPreviewView = FaceSdkUIConfig.getInstance().getCameraPreviewView();
        View inflate;
        if (cameraPreviewView != null) {
            // A View can have only one parent, so a host view that is still attached elsewhere is
            // detached before it is returned as this screen's content.
            ViewGroup viewParent = (ViewGroup) cameraPreviewView.getParent();
            if (viewParent != null) {
                viewParent.removeView(cameraPreviewView);
            }
            inflate = cameraPreviewView;
        } else {
            inflate = View.inflate(this, R.layout.face_take_photo_activity, null);
        }

        return inflate;
    }

    private void startCamera() {

        cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);
        cameraProviderFuture.addListener(mCameraRunnable, ContextCompat.getMainExecutor(this));
    }

    /**
     * Runs on the main executor after the provider future completes. unbindAll comes first so that
     * use cases from an earlier binding are released before the preview, capture and analysis use
     * cases are bound to the back camera. mContext is cast to LifecycleOwner, so it must be this
     * activity. Any failure, including one from get() or from binding, is only printed.
     */
    private Runnable mCameraRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mCameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                mImageCapture = new ImageCapture.Builder().build();
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetRotation(Surface.ROTATION_90).setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
                preview.setSurfaceProvider(mPicSur.getSurfaceProvider());
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                mCameraProvider.unbindAll();
                mCameraProvider.bindToLifecycle((LifecycleOwner) mContext, cameraSelector, preview, mImageCapture, imageAnalysis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void takePhoto() {
        // mImageCapture is null until mCameraRunnable has run, so taps before the camera is bound
        // are ignored.
        if (null == mImageCapture) {
            return;
        }

        String picturePath = mCameraParam.getPictureTempPath();
        File photoFile = new File(picturePath);
        // CameraX writes the capture to the temporary path from CameraParam, and both callbacks
        // run on the main thread.
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        mImageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(FaceTakePhotoActivity.this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.e("TAG", "onImageSaved: "+Uri.fromFile(photoFile));
                savePicture();
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // On failure only a log line is written; the screen stays open and another tap
                // tries again.
                Log.e("TAG", "onError: "+exception);
            }
        });
    }


    //存储拍照后图片
    private void savePicture() {
        // The stored picture is taken from the PreviewView's current bitmap and written to the
        // final picture path. The capture file at the temporary path is then deleted before the
        // show screen opens.
        Tools.saveBitmap(mPicSur.getBitmap(), mCameraParam.getPicturePath());
        Tools.deletTempFile(mCameraParam.getPictureTempPath());
        Log.e("TAG", "onImageSaved: "+mCameraParam.getPicturePath().length()+"    "+mCameraParam.getPicturePath());
        FaceShowPhotoActivity.jumpShowUserPhoto(mContext);
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Back closes the screen, and the capture button starts takePhoto.
            if (view.getId() == R.id.commonBack) {
                finish();
            } else if (view.getId() == R.id.certificationCapture) {
                takePhoto();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //锁定竖屏方向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        cameraExecutor.shutdown();

        // Releases the camera use cases bound in mCameraRunnable when the screen is destroyed.
        if (mCameraProvider != null) {
            mCameraProvider.unbindAll();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on each resume and pause, and only on API 27 (O_MR1) and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

}
