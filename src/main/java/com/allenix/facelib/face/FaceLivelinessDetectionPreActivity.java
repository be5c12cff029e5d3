/*
 * Shows the introduction screen before liveness detection, using a configured view or the bundled
 * layout. The back button closes the screen; next asks the presenter for detection info. When the
 * presenter reports success and permissions are held, HuaweiSdkManager starts the SDK; a presenter
 * failure is shown as a toast. A permission denial only shows a toast, and a later grant does
 * nothing here, so the user has to press next again.
 */
package com.allenix.facelib.face;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.HuaweiSdkManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbActivity;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.contract.FaceThreeTimesTView;
import com.allenix.facelib.presenter.FaceThreeTimesPresenter;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.PermissionUtils;
import com.allenix.facelib.utils.StatusBarUtil;
import com.allenix.facelib.utils.ToastUtil;
import com.allenix.facelib.utils.loading.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 活体检测前的介绍页，点击下一步获取检测信息，权限通过后启动SDK。
 */
public class FaceLivelinessDetectionPreActivity extends BasePbActivity<FaceThreeTimesTView, FaceThreeTimesPresenter> implements FaceThreeTimesTView {

    private boolean mIsInit = false;

    private RelativeLayout mBackBlueIcon;
    private TextView mBottomBtn;
    private LoadingDialog mLoadingDialog;

    /**
     * Uses the buttons found in initData, so it must run after initData.
     */
    @Override
    protected void initListener() {
        mBackBlueIcon.setOnClickListener(mCustomClickListener);
        mBottomBtn.setOnClickListener(mCustomClickListener);
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Routes clicks by view id; any other id is ignored.
            if (view.getId() == R.id.commonBack) {
                finish();
            } else if (view.getId() == R.id.commonNext) {
                presenter.getFaceThreeTimesInfo();
            }
        }
    };

    @Override
    protected void initData() {

        mLoadingDialog = new LoadingDialog(this);
        mBackBlueIcon = findViewById(R.id.commonBack);
        mBottomBtn = findViewById(R.id.commonNext);
    }

    @Override
    protected View createLayoutId() {
        // A colour of 0 means none was configured, so the status bar falls back to a fixed blue.
        int faceIntroduceViewBarColor = FaceSdkUIConfig.getInstance().getFaceIntroduceViewBarColor();
        if (faceIntroduceViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, faceIntroduceViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.parseColor("#1F4299"));
        }

        View liveness_detection_view = null;
        View faceIntroduceView = FaceSdkUIConfig.getInstance().getFaceIntroduceView();
        if (faceIntroduceView != null) {
            liveness_detection_view = faceIntroduceView;
            // A view can have only one parent, so the configured view is detached from any earlier
            // parent first. Otherwise attaching it again would throw IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) liveness_detection_view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(liveness_detection_view);
            }
        } else {
            liveness_detection_view = View.inflate(this, R.layout.face_liveliness_detection_pre_activity, null);
        }

        return liveness_detection_view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // Any single denied result shows the toast, posted through ThreadUtils, and stops the
            // loop.
            for (int result : grantResults) {
                // 拒绝授权
                if (result == PackageManager.PERMISSION_DENIED) {
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(FaceLivelinessDetectionPreActivity.this, getString(R.string.face_label_please_allow_permission));
                        }
                    });
                    return;
                }
            }
        }
    }

    @Override
    protected FaceThreeTimesPresenter createPresenter() {
        return new FaceThreeTimesPresenter(this);
    }


    @Override
    public void getFaceThreeTimesSuccess(CheckBean checkInfo) {
        // Without permission the SDK is not started here.
        if (PermissionUtils.checkPermission(this)) {
            HuaweiSdkManager.getInstance().startSdk(mContext);
        }
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }

    public static AtomicBoolean isStarted = new AtomicBoolean(false);

    @Override
    public void hideAnimation() {

    }
}
