/*
 * Runs the face liveness check screen: once camera permission is present, init builds the circular
 * overlay, the prompt animation and the action image. initAndStart then feeds each camera preview
 * frame into FaceAntispoofingSdk and opens a session whose listener drives the UI. Listener
 * callbacks change the prompt text and looping action animation, show the progress ring during
 * server verification, and end with onFinish or with a timeout or failure dialog whose retry calls
 * restartSession. While dialogIsShowing is set, frames are dropped and later results are ignored;
 * retry clears it. onDestroy releases the camera, the animations and the SDK session.
 */
package com.allenix.facelib.face;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.face.antispoofing.exception.ValidateException;
import com.huawei.face.antispoofing.listener.FaceAntispoofingResultListener;
import com.huawei.face.antispoofing.meta.DetectErrorEnum;
import com.huawei.face.antispoofing.meta.DetectResult;
import com.huawei.face.antispoofing.meta.DetectTypeEnum;
import com.huawei.face.antispoofing.sdk.FaceAntispoofingSdk;
import com.huawei.face.antispoofing.utils.SpringScaleInterpolator;
import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.R;
import com.allenix.facelib.camera.CameraProxy;
import com.allenix.facelib.camera.CameraSurfaceView;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.meta.DetectViewThemeTypeEnum;
import com.allenix.facelib.meta.ValidateResult;
import com.allenix.facelib.utils.PermissionUtils;
import com.allenix.facelib.utils.StatusBarUtil;
import com.allenix.facelib.utils.ToastUtil;
import com.allenix.facelib.view.CoverDrawable;
import com.allenix.facelib.view.ProgressView;
import com.allenix.facelib.view.RequestFailedDialog;
import com.allenix.facelib.view.TimeoutDialog;
import com.allenix.facelib.view.cicle;

import java.util.concurrent.atomic.AtomicBoolean;

public class FaceAntispoofingActivity extends BaseFaceAntipoofingActivity {

    private static final String TAG = "AntispoofingActivity";
    /**
     * Stays null until init runs, so releaseCameraAndSession checks it before releasing the
     * camera.
     */
    private CameraSurfaceView mCameraSurfaceView;

    private TextView detectionTypeTextView;
    /**
     * Taken from mImageAnim's background at each action change; stopped and cleared on release.
     */
    private AnimationDrawable mAnimationDrawable;
    private ImageView fixedFaceView;
    private ImageView outlineView;
    /**
     * Created inside a posted runnable, so it is null until the first layout pass; updateWarnMsg
     * checks for that.
     */
    private CoverDrawable coverDrawable;
    private ImageView mImageAnim;
    private RelativeLayout mRelativeAddImageView;
    /**
     * Also created in the posted layout runnable; updateShowProcessingStatus returns early while
     * it is null.
     */
    private ProgressView progressView;
    /**
     * Built by initAnmi and replayed on the prompt text at every action change; cancelled and
     * cleared on release.
     */
    private AnimationSet animationSet;

    /**
     * Created in initAndStart. It is set while a result dialog or the finishing path is active,
     * which makes onPreviewFrame drop frames and makes later result handlers return.
     */
    private AtomicBoolean dialogIsShowing;
    /**
     * Makes initAndStart a one-time step, even though both onCreate and onRequestPermissionsResult
     * can reach init.
     */
    private AtomicBoolean isInited = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails nothing is built here; init then runs from
        // onRequestPermissionsResult once every requested permission is granted.
        boolean havePermission = PermissionUtils.checkPermission(this);

        if (havePermission) {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as for a cancelled request, neither finishes nor initializes the
        // screen.
        if (grantResults.length > 0) {
            // A single denial is enough to finish with a cancel result.
            for (int result : grantResults) {
                // 拒绝授权
                if (result == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.show(this, getString(R.string.face_label_please_allow_permission));
                    onFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorCancel));
                    return;
                }
            }
            // 全部，同意授权
            init();
        }
    }

    /**
     * setContentView must come before the findViewById calls. The posted runnables run after
     * layout so that view sizes are real, and initAnmi runs before initAndStart so animationSet
     * exists before any listener callback.
     */
    private void init() {
        int faceListenLivenessViewBar = FaceSdkUIConfig.getInstance().getLiveDetectBarColor();
        String faceLivelinessDetectTextColorStr = FaceSdkUIConfig.getInstance().getLiveDetectTextColor();
        // A configured colour of 0 means none was set, so the status bar falls back to white.
        if (faceListenLivenessViewBar != 0) {
            StatusBarUtil.setStatusBarMode(this, true, faceListenLivenessViewBar);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.WHITE);
        }

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_face_antispoofing_detect);

        mCameraSurfaceView = findViewById(R.id.face_view);
        FrameLayout headCoverFrameLayout = findViewById(R.id.head_cover);
        detectionTypeTextView = findViewById(R.id.detection_type);
        fixedFaceView = findViewById(R.id.fixed_face_view);
        outlineView = findViewById(R.id.face_outline);
        ImageView backIv = findViewById(R.id.backiv);
        mRelativeAddImageView = findViewById(R.id.relative_add_image_view);
        RelativeLayout cicleRelativeLayout = findViewById(R.id.cicle);

        Bitmap backBg = FaceSdkUIConfig.getInstance().getLiveDetectBackImage();
        if (backBg != null) {
            backIv.setImageBitmap(backBg);
        } else {
            backIv.setImageResource(R.drawable.icon_white_return);
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (faceLivelinessDetectTextColorStr != null) {
            detectionTypeTextView.setTextColor(Color.parseColor(faceLivelinessDetectTextColorStr));
        }

        // Keeps fixedFaceView the same size as the camera surface on every layout pass. Params are
        // set only when the sizes differ, so a pass that changes nothing does not request another
        // layout.
        mCameraSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = mCameraSurfaceView.getWidth();
                        int height = mCameraSurfaceView.getHeight();
                        int currentImageWidth = fixedFaceView.getWidth();
                        int currentImageHeight = fixedFaceView.getHeight();

                        if (currentImageWidth != width || currentImageHeight != height) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            fixedFaceView.setLayoutParams(params);
                        }
                    }
                });

        // Posted so it runs after layout, when headCoverFrameLayout has real bounds. For a width
        // of 1080 px the square side is 756, the radius 378 and centerY 578, with the circle
        // centred at x 540.
        detectionTypeTextView.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics screenSize = getResources().getDisplayMetrics();

                int squareSide = (int) (screenSize.widthPixels * 0.7);
                int radius = squareSide / 2;
                int centerY = 200 + radius; // 圆上顶距顶部200，加上半径即圆心Y

                // The theme is fixed to THEME_LIGHT here, so the cover colour stays white.
                DetectViewThemeTypeEnum defaultViewThemeTypeEnum = DetectViewThemeTypeEnum.THEME_LIGHT;
                int color = Color.WHITE;
                if (defaultViewThemeTypeEnum == DetectViewThemeTypeEnum.THEME_DARK) {
                    color = getResources().getColor(R.color.night_color_primary);
                }
                ColorDrawable colorDrawable = new ColorDrawable(color);
                colorDrawable.setBounds(new Rect(headCoverFrameLayout.getLeft(), headCoverFrameLayout.getTop(),
                        headCoverFrameLayout.getRight(), headCoverFrameLayout.getBottom()));
                coverDrawable = new CoverDrawable(FaceAntispoofingActivity.this,
                        colorDrawable,
                        screenSize.widthPixels / 2,
                        centerY,
                        radius);
                String faceLivenessDetectViewBg = FaceSdkUIConfig.getInstance().getLiveDetectBackColor();
                coverDrawable.setTheme(defaultViewThemeTypeEnum, faceLivenessDetectViewBg);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(2 * radius, 2 * radius);
                // The 0.15 side margins plus the 0.7 side place the outline over the circle: at
                // 1080 px the margin is 162 and 162 + 378 = 540, the circle centre.
                layoutParams.setMargins((int) (screenSize.widthPixels * 0.15), 200, (int) (screenSize.widthPixels * 0.15),200);
                outlineView.setLayoutParams(layoutParams);


                FrameLayout.LayoutParams promptLayoutParams = (FrameLayout.LayoutParams) detectionTypeTextView.getLayoutParams();
                // Puts the prompt below the circle: with radius 378 the top margin is 1134, while
                // the circle's bottom is 200 + 756 = 956.
                promptLayoutParams.topMargin = 3 * radius;
                detectionTypeTextView.setLayoutParams(promptLayoutParams);
                headCoverFrameLayout.setBackground(coverDrawable);
                // The ring fills the whole cover and is drawn on the same centre and radius as the
                // cutout.
                progressView = new ProgressView(FaceAntispoofingActivity.this);
                FrameLayout.LayoutParams ringLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                headCoverFrameLayout.addView(progressView,ringLayoutParams);
                progressView.initDrawable((screenSize.widthPixels / 2),
                        centerY,
                        radius);
                progressView.setTheme(defaultViewThemeTypeEnum, null);
            }
        });
        // Created now so the listener can reference it, but only added to the layout in the posted
        // runnable below.
        mImageAnim = new ImageView(this);
        mRelativeAddImageView.post(() -> {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = dip2px(this, 80);
            layoutParams.width = dip2px(this, 80);
            int height = fixedFaceView.getHeight() / 3;
            // Places the icon's centre at 90% of one third of fixedFaceView's height. At a height
            // of 1800 and density 3 that is 600 − 60 = 540, minus half of 240 px, so a top margin
            // of 420.
            layoutParams.setMargins(0, (int) (height - height * 0.1f) - layoutParams.height / 2,0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mImageAnim.setLayoutParams(layoutParams);
            mImageAnim.setScaleType(ImageView.ScaleType.FIT_XY);
            mRelativeAddImageView.addView(mImageAnim);
        });
        // Uses the same vertical centring rule as the action image, but at 100dp.
        cicle cicle = new cicle(this);
        cicleRelativeLayout.post(() -> {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = dip2px(this, 100);
            layoutParams.width = dip2px(this, 100);
            int height = fixedFaceView.getHeight() / 3;
            layoutParams.setMargins(0, (int) (height - height * 0.1f) - layoutParams.height / 2,0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cicle.setLayoutParams(layoutParams);
            cicleRelativeLayout.addView(cicle);
        });

        initAnmi();
        initAndStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 竖屏，可随传感器翻转
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // When the SDK reports successful initialization, nothing more happens here. Otherwise the
        // screen finishes with an SDK init error after 1000 ms.
        boolean isInitSuccess = FaceAntispoofingSdk.getInstance().isInitializedSucceed();
        if(isInitSuccess) {
            return;
        }

        ThreadUtils.getInstance().runOnUiPostDelayed(new Runnable() {
            @Override
            public void run() {
                // Null while the camera permission is still being asked for, as init has not run.
                if (mRelativeAddImageView != null) {
                    mRelativeAddImageView.setVisibility(View.INVISIBLE);
                }
                onFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorSDKInitError, "sdk init error"));
            }
        }, 1000);
    }

    /**
     * Releases the camera, then the frame and prompt animations, then the SDK session. Every
     * nullable member is checked because init may never have run, for example after a permission
     * denial.
     */
    private void releaseCameraAndSession() {
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.releaseCamera();
        }

        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (animationSet != null) {
            animationSet.cancel();
            animationSet = null;
        }
        // 销毁SDK相关资源
        FaceAntispoofingSdk.getInstance().stopSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 活体检测结束后，设置为随传感器的竖屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        releaseCameraAndSession();
    }

    /**
     * Finishes the activity and then runs the same back path as onBackPressed, which also calls
     * onCancelClicked.
     */
    public void onXClicked(View view) {
        this.finish();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onCancelClicked();
    }

    /**
     * synchronized together with isInited makes the callback wiring and session start happen only
     * once. A ValidateException from startNewSession finishes the screen with the mapped
     * validation result.
     */
    private synchronized void initAndStart() {

        if (isInited.get()) {
            return;
        }
        mCameraSurfaceView.setPreviewDataCallback(new CameraProxy.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {
                if (dialogIsShowing.get()) {
                    return;
                }
                //数据输入
                FaceAntispoofingSdk.getInstance().onDetect(data, width, height);
            }
        });

        try {
            //开启新的会话，通过callback回调返回检测信息
            FaceAntispoofingSdk.getInstance().startNewSession(faceAntispoofingResultListener);
        } catch (ValidateException e) {
            onFinish(ValidateResult.validate(e.getCode()));
        }
        // The flag is created fresh as false once the session has been requested.
        dialogIsShowing = new AtomicBoolean(false);
        isInited.set(true);
        // The action image container is shown only after the session has been started.
        mRelativeAddImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 检测信息回调监听
     */
    private FaceAntispoofingResultListener faceAntispoofingResultListener = new FaceAntispoofingResultListener() {

        /**
         * 检测成功/失败提示信息
         * @param errorCode 错误码
         * @param msg       提示信息
         */
        @Override
        public void onDetecting(int errorCode, String msg) {
            // Both the error code and the message are logged, but only the message reaches the
            // cover.
            Log.d(TAG, "faceAntispoofingResultListener errorCode=" + errorCode);
            Log.d(TAG, "faceAntispoofingResultListener onDetecting=" + msg);
            //更新检测信息提示
            updateWarnMsg(msg);
        }

        /**
         * 信息变更回调接口
         * @param detectTypeEnum 需要做的动作类型
         */
        @Override
        public void onDetectChange(DetectTypeEnum detectTypeEnum) {
            Log.d(TAG, "faceAntispoofingResultListener onDetectChange=" + detectTypeEnum.getDesc());
            if (detectionTypeTextView != null) {

                // Each action case pairs an animated drawable with its prompt. Any other type
                // keeps the previous drawable and text.
                switch (detectTypeEnum) {

                    case nod:
                        mImageAnim.setBackgroundResource(R.drawable.anim_down);
                        detectionTypeTextView.setText(getString(R.string.face_label_please_nod_slowly));
                        break;

                    case turn_left:
                        mImageAnim.setBackgroundResource(R.drawable.anim_left);
                        detectionTypeTextView.setText(getString(R.string.detect_head_left));
                        break;

                    case turn_right:
                        mImageAnim.setBackgroundResource(R.drawable.anim_right);
                        detectionTypeTextView.setText(getString(R.string.detect_head_right));
                        break;

                    case open_mouth:
                        //以下代码设置显示“张开您的嘴”文字提示信息
                        mImageAnim.setBackgroundResource(R.drawable.anim_shake);
                        detectionTypeTextView.setText(getString(R.string.face_label_please_open_your_mouth_slowly));
                        break;

                    case blink_eye:
                        //以下代码设置显示“眨眨眼”文字提示信息
                        mImageAnim.setBackgroundResource(R.drawable.anim_eye);
                        detectionTypeTextView.setText(getString(R.string.face_label_please_blink_slowly));
                        break;
                }
                // Replays the pop-in scale and fade on the prompt for each new action.
                detectionTypeTextView.startAnimation(animationSet);
                // The cast relies on the chosen background being an AnimationDrawable.
                // setOneShot(false) keeps it looping until the next action or until release.
                mAnimationDrawable = (AnimationDrawable) mImageAnim.getBackground();
                mAnimationDrawable.setOneShot(false);
                mAnimationDrawable.start();
            }
        }

        @Override
        public void onDetectTimeOut() {
            Log.d(TAG, "faceAntispoofingResultListener onDetectTimeOut=");
            //远程请求显示超时弹窗
            remoteTimeout();
        }

        @Override
        public void onDetectLocalFinish(DetectResult result) {
            // Local detection is done, so the ring stays visible until onDetectFinish hides it.
            Log.d(TAG, "faceAntispoofingResultListener onDetectLocalFinish=");
            //显示服务器验证动画
            updateShowProcessingStatus(true);
        }

        /**
         * 检测结束
         * @param result 检测结果
         */
        @Override
        public void onDetectFinish(DetectResult result) {
            //隐藏服务器验证动画
            updateShowProcessingStatus(false);

            // Success passes the result data to onFinish; failure passes the server message to the
            // retry dialog.
            if (result.isDetected()) {
                // 请求成功
                remoteRequestSucceed(result);
            } else {
                // 请求失败，显示错误提示弹窗
                remoteRequestFailed(result.getErrorMsg());
            }

        }
    };

    public void updateWarnMsg(String msg) {
        // No-op before the posted layout runnable has created the cover.
        if (coverDrawable != null) {
            coverDrawable.updateMsg(msg);
        }
    }

    /**
     * 显隐云端画面验证动画
     *
     * @param status 是否显示
     */
    public void updateShowProcessingStatus(boolean status) {
        // Returns early before the ring exists. The visibility change itself is posted to the UI
        // thread.
        if (progressView == null) {
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化FaceLive提示动画
     */
    private void initAnmi() {
        // Scales from 0 to 1 around the view's centre over 500 ms with a spring interpolator
        // (factor 0.4). fillAfter keeps the final full scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        //设置弹性缩放插值器
        scaleAnimation.setInterpolator(new SpringScaleInterpolator(0.4f));

        // The fade runs over the first 200 ms of the 500 ms scale.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        //组合动画， ScaleAnimation和AlphaAnimation 组合
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
    }

    /**
     * 远程请求显示超时弹窗
     */
    private void remoteTimeout() {
        // Only the first of the timeout, success and failure handlers proceeds. The flag stays
        // set, dropping frames, until a retry clears it.
        if (dialogIsShowing.get()) {
            return;
        }
        dialogIsShowing.set(true);

        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new TimeoutDialog.Builder(FaceAntispoofingActivity.this)
                        .setExitClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Exit finishes with a cancel result and leaves the flag set.
                                mRelativeAddImageView.setVisibility(View.INVISIBLE);
                                onFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorCancel));
                            }
                        })
                        .setRetryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The session restarts before the flag is cleared, so frames
                                // resume only into the new session.
                                FaceAntispoofingSdk.getInstance().restartSession();
                                dialogIsShowing.set(false);
                            }
                        }).create().show();
            }
        });
    }

    /**
     * 远程请求成功
     *
     * @param result 检测结果
     */
    private void remoteRequestSucceed(DetectResult result) {
        // On success the flag is never cleared, because the screen finishes with the result data.
        if (dialogIsShowing.get()) {
            return;
        }
        dialogIsShowing.set(true);
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRelativeAddImageView.setVisibility(View.INVISIBLE);
                onFinish(DetectResult.success(result.getData()));
            }
        });
    }

    /**
     * 远程请求失败
     *
     * @param msg 错误信息
     */
    private void remoteRequestFailed(String msg) {
        if (dialogIsShowing.get()) {
            return;
        }
        dialogIsShowing.set(true);
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RequestFailedDialog.Builder(FaceAntispoofingActivity.this)
                        .setExitClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Exit clears the flag, then finishes with a server error that
                                // carries the failure message.
                                dialogIsShowing.set(false);
                            mRelativeAddImageView.setVisibility(View.INVISIBLE);
                                onFinish(DetectResult.failed(DetectErrorEnum.VerifyErrorServerError, msg));
                            }
                        })
                        .setRetryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry restarts the session and lets frames flow again, just like
                                // the timeout dialog.
                                FaceAntispoofingSdk.getInstance().restartSession();
                                dialogIsShowing.set(false);
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 33dp at density 1.5 is 49.5,
     * which gives 50 instead of the 49 that truncation would give.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the hardware back key-down event leaves the close button (onXClicked) as the
        // explicit way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//改写物理键盘返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reapplies sensor portrait whenever the screen pauses, matching onResume and onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
