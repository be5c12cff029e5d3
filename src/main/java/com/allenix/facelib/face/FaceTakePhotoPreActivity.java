/*
 * Shows the certificate-choice screen that comes before document capture. The user picks ID card
 * or passport, and the choice is stored as "photoType" in shared preferences for
 * FaceTakePhotoActivity; the camera screen is reached only after permissions are granted. When the
 * stored "way" equals HatchWay.completeProcess, the permission check starts at once. Otherwise the
 * presenter's getFaceThreeTimesInfo request runs first, and its success callback starts the check
 * only if PermissionUtils.checkPermission passes. checkPermissions picks the permission set by API
 * level; on a grant it deletes the previous capture file and builds a CameraParam targeting
 * FaceTakePhotoActivity, and on a denial a dialog offers a retry.
 */
package com.allenix.facelib.face;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.FaceSdkHelper;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.SDKCountryCode;
import com.allenix.facelib.base.BasePbActivity;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.contract.FaceThreeTimesTView;
import com.allenix.facelib.presenter.FaceThreeTimesPresenter;
import com.allenix.facelib.utils.CameraParam;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.FileUtils;
import com.allenix.facelib.utils.LocaleManager;
import com.allenix.facelib.utils.PermissionUtils;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;
import com.allenix.facelib.utils.ToastUtil;
import com.allenix.facelib.utils.loading.DoubleDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class FaceTakePhotoPreActivity extends BasePbActivity<FaceThreeTimesTView, FaceThreeTimesPresenter> implements FaceThreeTimesTView {

    private RelativeLayout mBackBlueIcon;
    private TextView cardIDLl, passportLl;
    private CardView certificationIDBg, certificationPassportBg;
    /**
     * Set at the start of initData; both permission paths build the capture file path from it.
     */
    private File outputDirectory;
    private View cerIntroduceView;
    View createView;
    /**
     * A new dialog is created on each denied request and replaces the previous one.
     */
    DoubleDialog mDoubleDialog;

    @Override
    protected void initListener() {
        mBackBlueIcon.setOnClickListener(mCustomClickListener);
        cardIDLl.setOnClickListener(mCustomClickListener);
        passportLl.setOnClickListener(mCustomClickListener);

    }

    @Override
    protected void initData() {
        outputDirectory = FileUtils.getOutputDirectory(mActivity);
        mBackBlueIcon = findViewById(R.id.commonBack);
        cardIDLl = findViewById(R.id.certificationID);
        passportLl = findViewById(R.id.certificationPassport);
        // A value of 1 hides the passport choice and 2 hides the ID-card choice; any other value
        // leaves both visible. These changes and the image below apply only when no host view was
        // configured.
        int certificateType = FaceSdkUIConfig.getInstance().getCertificateType();
        if (cerIntroduceView == null) {
            ImageView introduction_iv = findViewById(R.id.introduction_iv);
            // Only zh, en, km and my pick an introduction image; any other language keeps whatever
            // the layout declares.
            String language = LocaleManager.getInstance().getLanguage(mContext);
            if (TextUtils.equals(language, "zh")) {
                introduction_iv.setImageResource(R.drawable.img_certificate_zh);
            } else if (TextUtils.equals(language, "en")) {
                introduction_iv.setImageResource(R.drawable.img_certificate);
            } else if (TextUtils.equals(language, "km")) {
                introduction_iv.setImageResource(R.drawable.img_certificate_km);
            } else if (TextUtils.equals(language, "my")) {
                introduction_iv.setImageResource(R.drawable.img_certificate_my);
            }
            if (certificateType == 1) {
                passportLl.setVisibility(View.INVISIBLE);
            } else if (certificateType == 2) {
                cardIDLl.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected View createLayoutId() {
        int cerIntroduceViewBarColor = FaceSdkUIConfig.getInstance().getCerIntroduceViewBarColor();
        // Zero means no color was configured, and the fixed blue is used instead.
        if (cerIntroduceViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, cerIntroduceViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.parseColor("#1F4299"));
        }
        cerIntroduceView = FaceSdkUIConfig.getInstance().getCerIntroduceView();
        if (cerIntroduceView != null) {
            // Detached from any previous parent because a View can have only one parent.
            ViewGroup viewParent = (ViewGroup) cerIntroduceView.getParent();
            if (viewParent != null) {
                viewParent.removeView(cerIntroduceView);
            }
            createView = cerIntroduceView;
        } else {
            createView = View.inflate(this, R.layout.face_take_photo_pre_activity, null);
        }

        return createView;
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view.getId() == R.id.commonBack) {

                finish();
            } else if (view.getId() == R.id.certificationID) {
                FaceSdkHelper.getInstances().getFaceSdkConfig().getExternal().getButtonType(1);
                // The ID-card choice stores "mm" when the SDK country code is MM and "idCard"
                // otherwise, including when no country code is set. FaceTakePhotoActivity shows
                // its ID-card texts only for "idCard", so "mm" gets the same texts as a passport.
                SDKCountryCode countryCode = LivingFaceManager.getInstance().getCountryCode();
                if (countryCode == null){
                    SharedPreferencesUtils.setParam(FaceTakePhotoPreActivity.this, "photoType", "idCard");
                }else{
                    if (TextUtils.equals(countryCode.toString(), "MM")) {
                        SharedPreferencesUtils.setParam(FaceTakePhotoPreActivity.this, "photoType", "mm");
                    } else {
                        SharedPreferencesUtils.setParam(FaceTakePhotoPreActivity.this, "photoType", "idCard");
                    }
                }
                // "way" is read from shared preferences with an empty default. Only an exact match
                // with HatchWay.completeProcess skips the presenter request, so an empty or any
                // other value takes the presenter path.
                String way = (String) SharedPreferencesUtils.getParam(FaceTakePhotoPreActivity.this, "way", "");
                if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
                    checkPermissions();
                } else {
                    presenter.getFaceThreeTimesInfo();
                }

            } else if (view.getId() == R.id.certificationPassport) {
                FaceSdkHelper.getInstances().getFaceSdkConfig().getExternal().getButtonType(2);
                // The passport choice always stores "passport" whatever the country code; the rest
                // mirrors the ID-card branch.
                SharedPreferencesUtils.setParam(FaceTakePhotoPreActivity.this, "photoType", "passport");
                String way = (String) SharedPreferencesUtils.getParam(FaceTakePhotoPreActivity.this, "way", "");
                if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
                    checkPermissions();
                } else {
                    presenter.getFaceThreeTimesInfo();
                }
            }
        }
    };

    /**
     * 检查权限
     */
    final void checkPermissions() {
        // TIRAMISU is API 33. From that level READ_MEDIA_IMAGES replaces the external-storage
        // permissions requested below it, and both paths handle a grant or a denial the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            chkPermissions33Above();
        } else {
            chkPermissionsLow33();
        }
    }

    /**
     * Android 13以下 检查访问相机权限
     */
    private void chkPermissionsLow33() {
        // RxPermissions requests all listed permissions and emits one value, which is true only if
        // every permission is granted, so a single denial leads to the retry dialog.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,//相机
                Manifest.permission.READ_EXTERNAL_STORAGE,//公共存储的访问权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                // A file from an earlier attempt at this fixed path is removed first, so no stale
                // file remains at the path handed on in the CameraParam.
                File file = new File(outputDirectory, "cerRecognitioImageUrl.jpg");
                if (file.exists()) {
                    file.delete();
                }
                // The fixed file becomes the CameraParam picture path, which is where
                // FaceTakePhotoActivity's savePicture writes when it receives this CameraParam.
                // The value returned by build() is not stored here.
                CameraParam.Builder builder = new CameraParam.Builder() //
                        .setActivity(this) //
                        .setTargetActivity(FaceTakePhotoActivity.class) //
                        .setPicturePath(file.getPath()) //
                        .setShowMask(true);
                builder.build();
            } else {
                mDoubleDialog = new DoubleDialog(mContext);
                // "No" only closes the dialog. "OK" closes it and runs checkPermissions again, so
                // the request repeats until every permission is granted or the user declines in
                // the dialog.
                mDoubleDialog.setDoubleCallback(new DoubleDialog.DoubleCallback() {
                    @Override
                    public void leftCallback() {
                        mDoubleDialog.dismiss();
                    }

                    @Override
                    public void rightCallback() {
                        mDoubleDialog.dismiss();
                        checkPermissions();
                    }
                });
                // The title, message and button colors are applied to the same dialog instance
                // after show().
                mDoubleDialog.show();
                mDoubleDialog.setMyTitle(getResources().getString(R.string.prompt))
                        .setContentStr(getResources().getString(R.string.access_your_camera))
                        .setLeftStr(getResources().getString(R.string.no))
                        .setLeftColor(getResources().getColor(R.color.color_F85A40))//取消按钮字体颜色
                        .setRightStr(getResources().getString(R.string.ok))
                        .setRightColor(getResources().getColor(R.color.app_background));//确认按钮字体颜色
            }
        });
    }

    /**
     * Android 13及以上 检查访问相机权限
     */
    private void chkPermissions33Above() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Same flow as chkPermissionsLow33, with the API 33 permission set.
        rxPermissions.request(Manifest.permission.CAMERA,//相机
                Manifest.permission.READ_MEDIA_IMAGES//设备选择件的读取权限(13以上)
        ).subscribe(granted -> {
            if (granted) {
                File file = new File(outputDirectory, "cerRecognitioImageUrl.jpg");
                if (file.exists()) {
                    file.delete();
                }
                CameraParam.Builder builder = new CameraParam.Builder() //
                        .setActivity(this) //
                        .setTargetActivity(FaceTakePhotoActivity.class) //
                        .setPicturePath(file.getPath()) //
                        .setShowMask(true);
                builder.build();
            } else {
                mDoubleDialog = new DoubleDialog(mContext);
                mDoubleDialog.setDoubleCallback(new DoubleDialog.DoubleCallback() {
                    @Override
                    public void leftCallback() {
                        mDoubleDialog.dismiss();
                    }

                    @Override
                    public void rightCallback() {
                        mDoubleDialog.dismiss();
                        checkPermissions();
                    }
                });
                mDoubleDialog.show();
                mDoubleDialog.setMyTitle(getResources().getString(R.string.prompt))
                        .setContentStr(getResources().getString(R.string.access_your_camera))
                        .setLeftStr(getResources().getString(R.string.no))
                        .setLeftColor(getResources().getColor(R.color.color_F85A40))//取消按钮字体颜色
                        .setRightStr(getResources().getString(R.string.ok))
                        .setRightColor(getResources().getColor(R.color.app_background));//确认按钮字体颜色
            }
        });
    }

    @Override
    protected FaceThreeTimesPresenter createPresenter() {
        return new FaceThreeTimesPresenter(this);
    }


    @Override
    public void getFaceThreeTimesSuccess(CheckBean checkBean) {
        // Reached after a successful getFaceThreeTimesInfo; when PermissionUtils.checkPermission
        // returns false, this callback does nothing further.
        if (PermissionUtils.checkPermission(this)){
            checkPermissions();
        }
    }

    @Override
    public void failure(String msg) {
        // Failure messages from the presenter are shown as a toast, and the user stays on this
        // screen.
        ToastUtil.show(this, msg);
    }

    @Override
    public void hideAnimation() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one toast on the first denied result and stops, so several denials in one result
        // produce a single toast; an empty result array does nothing.
        if (grantResults.length > 0) {
            for (int grantresult : grantResults) {
                if(grantresult == PackageManager.PERMISSION_DENIED){
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(FaceTakePhotoPreActivity.this, getString(R.string.face_label_please_allow_permission));
                        }
                    });
                    return;
                }
            }
        }
    }
}
