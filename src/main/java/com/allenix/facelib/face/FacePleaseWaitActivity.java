/*
 * Runs the waiting screen that sends the recognition request and hands back its outcome. On start
 * it reads the mode ("way") and the document type from shared preferences, gets the liveness
 * image, certificate photo or two comparison images from the IntentUtil singleton and local files,
 * and sends the presenter request for that mode. Presenter results come back through the
 * FaceOcrCompareView methods. They either chain a second request in the complete flow, or package
 * the result as JSON for the LivingFaceManager listener and close the SDK, or send failures to the
 * network or result screens. A successful network retry returns through onActivityResult and
 * resends the request for the same mode.
 */
package com.allenix.facelib.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BasePbActivity;
import com.allenix.facelib.config.FaceSdkUIConfig;
import com.allenix.facelib.contract.FaceOcrCompareView;
import com.allenix.facelib.presenter.FaceOcrComparePresenter;
import com.allenix.facelib.utils.Base64Utils;
import com.allenix.facelib.utils.BitmapUtils;
import com.allenix.facelib.utils.FileUtils;
import com.allenix.facelib.utils.IntentUtil;
import com.allenix.facelib.utils.SharedPreferencesUtils;
import com.allenix.facelib.utils.StatusBarUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待界面
 */

public class FacePleaseWaitActivity extends BasePbActivity<FaceOcrCompareView, FaceOcrComparePresenter>
        implements FaceOcrCompareView {
    /**
     * Decoded liveness image, kept only to write it into faceFile.
     */
    private Bitmap bmp;
    /**
     * Certificate photo in the output directory, read as the OCR input and reported back as
     * cerRecognitioImageUrl.
     */
    private File photoFile;
    /**
     * Liveness image file, deleted at start so an image left from an earlier run is not reported.
     */
    private File faceFile;
    private String way;
    /**
     * Holds the stored type name at first, then the request code "1", "0" or "4" that initData
     * maps it to.
     */
    private String photoType;
    private String mBase64Img;
    /**
     * Set only by the first step of the complete flow, and supplies the similarity merged into the
     * final result.
     */
    private JSONObject singleDiscernJs;
    /**
     * Base64 of the compressed certificate photo, kept so the second step of the complete flow and
     * network retries can reuse it.
     */
    private String photoString;
    /**
     * Comparison image paths, loaded from preferences and then replaced with the saved file paths
     * in the picture-comparison mode.
     */
    private String faceComparisonImageUrl1;
    private String faceComparisonImageUrl2;

    @Override
    protected void initListener() {
    }

    @Override
    protected FaceOcrComparePresenter createPresenter() {
        return new FaceOcrComparePresenter(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            File outputDirectory = FileUtils.getOutputDirectory(this);
            // Deleting first means this file exists afterwards only if the current run supplied a
            // liveness image.
            faceFile = new File(outputDirectory, "livenessImageUrl.jpg");
            if (faceFile.exists()) {
                faceFile.delete();
            }
            photoFile = new File(outputDirectory, "cerRecognitioImageUrl.jpg");
            photoType = (String) SharedPreferencesUtils.getParam(FacePleaseWaitActivity.this, "photoType",
                    "");
            way = (String) SharedPreferencesUtils.getParam(FacePleaseWaitActivity.this, "way",
                    "");
            faceComparisonImageUrl1 = (String) SharedPreferencesUtils.getParam(mContext, "faceComparisonImageUrl1",
                    "");
            faceComparisonImageUrl2 = (String) SharedPreferencesUtils.getParam(mContext, "faceComparisonImageUrl2",
                    "");
            // Maps the stored type to the code sent with identify requests: "idCard" gives "1",
            // "passport" gives "0", and anything else, including the empty default, gives "4".
            if (photoType.equals("idCard")) {
                photoType = "1";
            } else if (photoType.equals("passport")) {
                photoType = "0";
            } else {
                photoType = "4";
            }
            mBase64Img = IntentUtil.getInstance().getBase64Img();
            // Only a non-empty liveness image is saved; otherwise faceFile stays absent, although
            // its path is still reported in results.
            if (!TextUtils.isEmpty(mBase64Img)) {
                //活体图片
                bmp = base64ToBitmap(mBase64Img);
                BitmapUtils.saveBitmapFile(bmp, faceFile.getPath());
            }
            if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {//完整流程
                // Complete flow: compresses the certificate photo toward 1024 * 256 = 262144
                // bytes, encodes it and starts with the liveness-versus-photo request;
                // identification follows in getFaceOcrFaceSingleDiscernSuccess.
                Bitmap phnfile = BitmapFactory.decodeFile(BitmapUtils.compressBmpFileToTargetSize(photoFile, 1024 * 256,
                        1).getPath());
                photoString = BitmapUtils.bitmap2Base64(phnfile);
                presenter.getFaceOcrFaceSingleDiscern(mBase64Img, photoString);
            } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                // Liveness mode sends only the liveness image.
                presenter.getFaceBiopsyAction(mBase64Img);
            } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {//图片比对
                // Picture comparison saves both Base64 images to files so that their paths can be
                // returned with the result, while the Base64 strings themselves are what is sent.
                Bitmap bitmap1 = BitmapUtils.base64ToBitmap(IntentUtil.getInstance().getImage1Base64());
                Bitmap bitmap2 = BitmapUtils.base64ToBitmap(IntentUtil.getInstance().getImage2Base64());
                File saveFile1 = FileUtils.saveFaceComparisonImageUrl1(this, bitmap1);
                File saveFile2 = FileUtils.saveFaceComparisonImageUrl2(this, bitmap2);
                faceComparisonImageUrl1 = saveFile1.getAbsolutePath();
                faceComparisonImageUrl2 = saveFile2.getAbsolutePath();
                presenter.getFaceThanOcrFaceSingleDiscern(IntentUtil.getInstance().getImage1Base64(), IntentUtil.getInstance().getImage2Base64());
            } else {//证件识别
                // Any other mode, including an empty way, is handled as certificate recognition,
                // with the same size target but a different final compression argument.
                Bitmap phnfile = BitmapFactory.decodeFile(BitmapUtils.compressBmpFileToTargetSize(photoFile, 1024 * 256,
                        0).getPath());
                photoString = BitmapUtils.bitmap2Base64(phnfile);
                presenter.getFaceOcrSingleIdentify(photoString, photoType);
            }
            // photoString is still null in the liveness and comparison modes, so null is stored in
            // those cases.
            IntentUtil.getInstance().setPhotoString(photoString);
        }
    }

    @Override
    protected View createLayoutId() {
        //根据用户设置是否自定义等待界面
        int loadingViewBarColor = FaceSdkUIConfig.getInstance().getLoadingViewBarColor();
        // Zero means no custom status bar color was configured, so the default blue is used.
        if (loadingViewBarColor != 0) {
            StatusBarUtil.setStatusBarMode(this, true, loadingViewBarColor);
        } else {
            StatusBarUtil.setStatusBarMode(this, true, Color.parseColor("#1F4299"));
        }
        //根据用户设置是否自定义等待界面
        View wait_view = FaceSdkUIConfig.getInstance().getLoadingView();
        // A configured loading view may still be attached to a previous parent, and it is detached
        // because a view can have only one parent when it is set as content.
        if (wait_view != null) {
            ViewGroup parent = (ViewGroup) wait_view.getParent();
            if (parent != null) {
                parent.removeView(wait_view);
            }
        } else {
            wait_view = View.inflate(this, R.layout.face_please_wait_activity, null);
        }
        return wait_view;
    }

    private Bitmap base64ToBitmap(String base64Data) {
        // Decodes with NO_WRAP; BitmapFactory returns null if the bytes do not form an image.
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void getFaceResultInfoSuccess(Object faceResultBean) {
        // Builds the final success result: the mode's file paths, status "0" and errorMessage
        // "success" are added to the bean's JSON, which is then delivered once before the SDK
        // closes; a null bean sends nothing and the screen stays.
        if (faceResultBean != null) {
            try {
                String jsonString = new Gson().toJson(faceResultBean);
                JSONObject jsonObject = new JSONObject(jsonString);
                if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {//完整流程
                    jsonObject.put("livenessImageUrl", faceFile.getPath());
                    jsonObject.put("cerRecognitioImageUrl", photoFile.getPath());
                } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                    jsonObject.put("livenessImageUrl", faceFile.getPath());
                } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {//证件识别
                    jsonObject.put("cerRecognitioImageUrl", photoFile.getPath());
                } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {//图片比对
                    jsonObject.put("faceComparisonImageUrl1", faceComparisonImageUrl1);
                    jsonObject.put("faceComparisonImageUrl2", faceComparisonImageUrl2);
                }
                jsonObject.put("status", "0");
                jsonObject.put("errorMessage", "success");
                // similarity is copied only if the first step of the complete flow has run;
                // optString gives an empty string when the key is missing.
                if (singleDiscernJs != null) {
                    jsonObject.put("similarity", singleDiscernJs.optString("similarity"));
                }
                JSONObject js = new JSONObject();
                // "data" holds the JSON as text, not as a nested object, so the receiver has to
                // parse it a second time.
                js.put("data", jsonObject.toString());
                LivingFaceManager.getInstance().getFaceResultListener().onResult(js.toString());
                LivingFaceManager.getInstance().closePbSdk();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getFaceOcrFaceSingleDiscernSuccess(Object faceResultBean) {
        // In the complete flow this is the first step: its JSON is kept for the similarity and the
        // identify request is sent next, so nothing is reported yet; other modes package the
        // result like getFaceResultInfoSuccess, without similarity.
        String jsonString = new Gson().toJson(faceResultBean);
        if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
            try {
                singleDiscernJs = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if parsing failed, in which case singleDiscernJs keeps its previous value.
            presenter.getFaceOcrSingleIdentify(photoString, photoType);
        } else {
            if (faceResultBean != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {//完整流程
                        jsonObject.put("livenessImageUrl", faceFile.getPath());
                        jsonObject.put("cerRecognitioImageUrl", photoFile.getPath());
                    } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                        jsonObject.put("livenessImageUrl", faceFile.getPath());
                    } else if (TextUtils.equals(way, HatchWay.certificatesIdentify.toString())) {//证件识别
                        jsonObject.put("cerRecognitioImageUrl", photoFile.getPath());
                    } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {//图片比对
                        jsonObject.put("faceComparisonImageUrl1", faceComparisonImageUrl1);
                        jsonObject.put("faceComparisonImageUrl2", faceComparisonImageUrl2);
                    }
                    jsonObject.put("status", "0");
                    jsonObject.put("errorMessage", "success");
                    //返回结果
                    JSONObject js = new JSONObject();
                    js.put("data", jsonObject.toString());
                    LivingFaceManager.getInstance().getFaceResultListener().onResult(js.toString());
                    LivingFaceManager.getInstance().closePbSdk();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void hideAnimation() {
    }

    @Override
    public void failure(String msg) {
        // Network errors are recognized only by an exact text match with the neterror string; they
        // open NetWorkActivity with request code 1, whose result code 3 triggers a resend in
        // onActivityResult.
        if (msg.equals(getResources().getString(R.string.neterror))) {//请检查网络
            Intent intent = new Intent(this, NetWorkActivity.class);
            // Passes on the mapped code, not the stored type name.
            intent.putExtra("photoType", photoType);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this, FaceResultActivity.class);
            intent.putExtra("errorMessage", msg);
            startActivity(intent);
        }
    }

    @Override
    public void OcrFaceSingleFailure(String msg) {
        // Only the complete flow shows the network or result screens; every other mode reports
        // status "2" with the message and closes the SDK at once.
        if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {
            if (msg.equals(getResources().getString(R.string.neterror))) {//请检查网络
                Intent intent = new Intent(this, NetWorkActivity.class);
                intent.putExtra("photoType", photoType);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, FaceResultActivity.class);
                intent.putExtra("errorMessage", msg);
                startActivity(intent);
            }
        } else {
            //抛出状态、失败原因
            try {
                JSONObject js = new JSONObject();
                js.put("status", "2");
                js.put("errorMessage", msg);
                LivingFaceManager.getInstance().getFaceResultListener().onResult(js.toString());
                LivingFaceManager.getInstance().closePbSdk();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so this screen can only be left through a result or a failure route.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 under request code 1 resends, and any other result leaves the screen
        // waiting; the complete flow restarts from its first request, reusing the cached Base64
        // strings.
        if (requestCode == 1) {
            if (resultCode == 3) {
                //请求网络请求状态(网络链接成功)
                if (TextUtils.equals(way, HatchWay.completeProcess.toString())) {//完整流程
                    presenter.getFaceOcrFaceSingleDiscern(mBase64Img, photoString);
                } else if (TextUtils.equals(way, HatchWay.bioPsy.toString())) {//活体检测
                    presenter.getFaceBiopsyAction(mBase64Img);
                } else if (TextUtils.equals(way, HatchWay.pictureThan.toString())) {//图片比对
                    presenter.getFaceThanOcrFaceSingleDiscern(IntentUtil.getInstance().getImage1Base64(), IntentUtil.getInstance().getImage2Base64());
                } else {//证件识别
                    presenter.getFaceOcrSingleIdentify(photoString, photoType);
                }
            }
        }
    }
}
