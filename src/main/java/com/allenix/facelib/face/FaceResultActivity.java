/*
 * Shows a failure message passed in the "errorMessage" extra and offers retry or abort. Retry and
 * the back key both return to the liveness start screen in the complete and liveness modes, or to
 * the photo start screen in certificate mode, clearing the screens above it and finishing this
 * one. Abort reports status "1" to the LivingFaceManager listener and closes the SDK. The mode is
 * read from the shared preference "way".
 */
package com.allenix.facelib.face;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbSimpleActivity;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果页面
 */

public class FaceResultActivity extends BasePbSimpleActivity {
    private TextView mTryAgainbtn;
    private TextView mResultAbort;
    private String way;
    private String errorMessage;
    private TextView you_face_unsuccessful;

    @Override
    protected void initListener() {
        // Uses the views found in initData, so initData must run first or these fields are still
        // null.
        mTryAgainbtn.setOnClickListener(mCustomClickListener);
        mResultAbort.setOnClickListener(mCustomClickListener);
    }

    @Override
    protected void initData() {
        way = (String) SharedPreferencesUtils.getParam(mContext, "way", "");
        mTryAgainbtn = findViewById(R.id.resultTryAgain);
        mResultAbort = findViewById(R.id.resultAbort);
        you_face_unsuccessful = findViewById(R.id.resultErrorTip);

        Intent intent = getIntent();
        errorMessage = intent.getStringExtra("errorMessage");
        // A missing extra gives null, which the TextView shows as empty text.
        you_face_unsuccessful.setText(errorMessage);
    }

    @Override
    protected View createLayoutId() {
        //根据用户设置是否自定义失败界面
        int faildViewBarColor = FaceSdkUIConfig.getInstance().getFaildViewBarColor();
        // Zero means no custom color was configured, so white is used.
        if (faildViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, faildViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.WHITE);
        }

        //根据用户设置是否自定义失败界面
        View faild_view = FaceSdkUIConfig.getInstance().getFaildView();
        // A configured failure view is detached from any earlier parent before it is returned as
        // this screen's content.
        if (faild_view != null) {
            ViewGroup parent = (ViewGroup) faild_view.getParent();
            if (parent != null) {
                parent.removeView(faild_view);
            }
        } else {
            faild_view = View.inflate(this, R.layout.face_result_activity, null);
        }
        return faild_view;
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {

            if (v.getId() == R.id.resultTryAgain) {//重试
                // In the comparison mode, or when no mode is stored, neither branch matches and
                // retry does nothing.
                if (TextUtils.equals(way, HatchWay.completeProcess.toString()) ||
                        TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                    Intent intent = new Intent(FaceResultActivity.this, FaceLivelinessDetectionPreActivity.class);
                    // CLEAR_TOP brings back an existing instance of the start screen by removing
                    // the activities above it, so the screens of the failed attempt are not kept.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {//证件识别
                    Intent intent = new Intent(FaceResultActivity.this, FaceTakePhotoPreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (v.getId() == R.id.resultAbort) {//退出
                //抛出状态
                try {
                    JSONObject js = new JSONObject();
                    // Abort reports status "1" with no message, and this screen is not finished
                    // here.
                    js.put("status", "1");
                    LivingFaceManager.getInstance().getFaceResultListener().onResult(js.toString());
                    LivingFaceManager.getInstance().closePbSdk();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key takes the same route as retry, and the event still goes on to the
            // default handling afterwards, which is all that applies in other modes.
            if (TextUtils.equals(way, HatchWay.completeProcess.toString()) ||
                    TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                Intent intent = new Intent(FaceResultActivity.this, FaceLivelinessDetectionPreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {//证件识别
                Intent intent = new Intent(this, FaceTakePhotoPreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
