/*
 * Previews the captured certificate photo before it is submitted. initData loads
 * cerRecognitioImageUrl.jpg from the output directory, saves a copy through FileUtils, records the
 * copy's path in shared preferences and shows the image. Next opens FacePleaseWaitActivity, which
 * reads the same file, while Back and Try again just finish. createLayoutId must run before
 * initData because it sets photoView, which decides whether the default layout's hint text is
 * filled. isBlackWhite and GetRGBDiff provide a pixel color test on an image file.
 */
package com.allenix.facelib.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbSimpleActivity;
import com.allenix.facelib.bean.FaceDocumentBean;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.utils.CustomClickListener;
import com.allenix.facelib.utils.FileUtils;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;

import java.io.File;

/**
 * 结果预览
 */

public class FaceShowPhotoActivity extends BasePbSimpleActivity {
    private ImageView mPhotoIv;
    private TextView mTryAgainbtn;
    /**
     * Holds the configured custom preview view, or null when the default layout is used.
     */
    private View photoView;
    private TextView mYesNextbtn;
    private FaceDocumentBean.DataBean data;
    private RelativeLayout mBackBlueIcon;
    private String idCard;

    @Override
    protected void initListener() {
        mBackBlueIcon.setOnClickListener(mCustomClickListener);
        mTryAgainbtn.setOnClickListener(mCustomClickListener);
        mYesNextbtn.setOnClickListener(mCustomClickListener);
    }


    @Override
    protected void initData() {
        String photoType = (String) SharedPreferencesUtils.getParam(FaceShowPhotoActivity.this, "photoType", "");
        mBackBlueIcon = findViewById(R.id.commonBack);
        mPhotoIv = findViewById(R.id.certificationImage);
        mYesNextbtn = findViewById(R.id.cerPreviewNext);
        mTryAgainbtn = findViewById(R.id.cerPreviewTryAgain);
        // The hint TextView is looked up only in the default layout, because a custom view may not
        // contain it.
        if (photoView == null) {
            TextView docmentBelow = findViewById(R.id.docment_below);
            // No type, "idCard" or "mm" gets the document hint, and any other type, such as
            // "passport", gets the passport hint.
            if (TextUtils.isEmpty(photoType)) {
                docmentBelow.setText(getString(R.string.prince_can_document_below));
            } else {
                if (photoType.equals("idCard") || photoType.equals("mm")) {
                    docmentBelow.setText(getString(R.string.prince_can_document_below));
                } else {
                    docmentBelow.setText(getString(R.string.prince_can_Passport_below));
                }
            }
        }

        File outputDirectory = FileUtils.getOutputDirectory(mActivity);
        //证件照片
        File cerRecognitioImageUrl = new File(outputDirectory, "cerRecognitioImageUrl.jpg");
        // decodeFile returns null if the file is missing or unreadable.
        Bitmap userCerRecognitioBitmap = BitmapFactory.decodeFile(cerRecognitioImageUrl.getPath());
        // The copy's absolute path is stored under "cerRecognitioImageUrl" for other screens to
        // read.
        File cerRecognitioFile = FileUtils.saveCerRecognitioImage(this, userCerRecognitioBitmap);
        SharedPreferencesUtils.setParam(FaceShowPhotoActivity.this,
                "cerRecognitioImageUrl", cerRecognitioFile.getAbsolutePath());
        mPhotoIv.setImageBitmap(userCerRecognitioBitmap);
    }

    private CustomClickListener mCustomClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.commonBack) {
                // Back and Try again both finish, so the screen below, where the photo was taken,
                // resumes.
                finish();
            } else if (v.getId() == R.id.cerPreviewNext) {
                // Next does not finish this screen, so it stays on the back stack under the
                // waiting screen.
                Intent intent = new Intent(mContext, FacePleaseWaitActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.cerPreviewTryAgain) {
                finish();
            }

        }
    };

    @Override
    protected View createLayoutId() {
        //设置状态栏黑色字体
        //根据用户设置是否自定义预览照片界面
        int photoViewBarColor = FaceSdkUIConfig.getInstance().getPhotoViewBarColor();
        // Zero means no custom color was configured, so white is used.
        if (photoViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, photoViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.WHITE);
        }
        //根据用户设置是否自定义预览照片界面
        photoView = FaceSdkUIConfig.getInstance().getPhotoView();
        View contentView;
        // A configured view is detached from any earlier parent before it is reused as content.
        if (photoView != null) {
            ViewGroup parent = (ViewGroup) photoView.getParent();
            if (parent != null) {
                parent.removeView(photoView);
            }
            contentView = photoView;
        } else {
            contentView = View.inflate(this, R.layout.face_show_photo_activity, null);
        }
        return contentView;
    }

    /**
     * 是否是黑白照片
     */
    public boolean isBlackWhite(String path) {
        // Counts the pixels whose largest channel difference exceeds 50 and returns true when they
        // make up at most 1% of the image; for 100 x 100 = 10000 pixels, 100 such pixels give
        // exactly 1.0 and return true, while 101 give 1.01 and return false.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        int num = 0;
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        int target = height * width;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // getPixel is called once per pixel, so the cost grows with the image's pixel
                // count.
                int pixel = bmp.getPixel(j, i);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (GetRGBDiff(red, green, blue) > 50) {
                    num++;
                }
            }
        }
        float ratio = num * 100.0f / target;
        if (ratio > 1) {//不为黑白
            return false;
        } else {
            return true;
        }


    }

    public int GetRGBDiff(int a, int b, int c) {
        // Returns the largest pairwise difference of the three channels, from 0 for pure gray up
        // to 255; for (200, 180, 100) the differences are 20, 100 and 80, so the result is 100.
        int num1 = Math.abs(a - b);
        int num2 = Math.abs(a - c);
        int num3 = Math.abs(b - c);
        return Math.max(Math.max(num1, num2), num3);
    }

    public static void jumpShowUserPhoto(Context act) {
        // Starts the preview with no extras, because everything it shows is read from the output
        // directory and preferences.
        Intent intent = new Intent(act, FaceShowPhotoActivity.class);
        act.startActivity(intent);
    }
}
