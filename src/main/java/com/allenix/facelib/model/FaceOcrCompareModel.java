/*
 * Sends four kinds of face and OCR requests through a FaceCheckService that Retrofit builds once
 * in the constructor. Each method fills a parameter map with the app process name and device
 * unique id, then adds its own images, paths or kind. It then maps the flow name codeFlag to
 * reqFlag: completeProcess gives "10" plus ekycId, bioPsy "1", certificatesIdentify "3",
 * pictureThan "2". Finally it subscribes the caller's observer, running the request on the IO
 * scheduler and delivering results on the Android main thread.
 */
package com.allenix.facelib.model;

import android.text.TextUtils;

import com.allenix.facelib.FaceCheckService;
import com.allenix.facelib.FaceRetrofitServiceManager;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.base.BaseLoader;
import com.allenix.facelib.net.BaseObserver;
import com.allenix.facelib.utils.Common;
import com.allenix.facelib.utils.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FaceOcrCompareModel extends BaseLoader {
    private FaceCheckService mFaceCheckService;

    public FaceOcrCompareModel() {
        mFaceCheckService = FaceRetrofitServiceManager.getInstance().create(FaceCheckService.class);
    }

    public void getFaceOcrCompareInfo(String codeFlag, String ekycId, String faceImage, String compareImage,
                                      String imgPath, String kind, BaseObserver<Object> mObserver) {
        // The capacity of 2 is only a starting size; the map grows to hold the six or more entries
        // added below.
        Map<String, Object> params = new HashMap<>(2);
        String processName = Common.getAppProcessName(LivingFaceManager.getInstance().getContext());
        params.put("packageName", processName);
        String uniqueId = DeviceUtils.getUniqueId(LivingFaceManager.getInstance().getContext());
        params.put("singleCode", uniqueId);
        params.put("faceImage", faceImage);//base64图片(用于人脸对比)
        params.put("compareImage", compareImage);//base64图片(用于人脸对比)
        params.put("imgPath", imgPath);//图片路径
        params.put("kind", kind);
        // TextUtils.equals is null-safe, so a null or unmatched codeFlag sends no reqFlag at all;
        // for example, codeFlag equal to HatchWay.bioPsy's string gives reqFlag "1" and no ekycId.
        if (TextUtils.equals(codeFlag, HatchWay.completeProcess.toString())) {
            params.put("reqFlag", "10");
            params.put("ekycId", ekycId);//只有reqFlag标识为10时传递该值
        } else if (TextUtils.equals(codeFlag, HatchWay.bioPsy.toString())) {
            params.put("reqFlag", "1");
        } else if (TextUtils.equals(codeFlag, HatchWay.certificatesIdentify.toString())) {
            params.put("reqFlag", "3");
        } else if (TextUtils.equals(codeFlag, HatchWay.pictureThan.toString())) {
            params.put("reqFlag", "2");
        }
        // Nothing is sent until subscribe is called; the observer receives both success and error
        // on the main thread.
        mFaceCheckService.getFaceOcrCompareInfo(params)
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(mObserver);//订阅
    }

    /**
     * Single identification sends an image path and its kind only, with no base64 images.
     */
    public void getFaceOcrSingleIdentify(String codeFlag, String ekycId, String imgPath, String kind, BaseObserver<Object> mObserver) {
        Map<String, Object> params = new HashMap<>(2);
        String processName = Common.getAppProcessName(LivingFaceManager.getInstance().getContext());
        params.put("packageName", processName);
        String uniqueId = DeviceUtils.getUniqueId(LivingFaceManager.getInstance().getContext());
        params.put("singleCode", uniqueId);
        params.put("imgPath", imgPath);//图片路径
        params.put("kind", kind);//图片类型
        if (TextUtils.equals(codeFlag, HatchWay.completeProcess.toString())) {
            params.put("reqFlag", "10");
            params.put("ekycId", ekycId);//只有reqFlag标识为10时传递该值
        } else if (TextUtils.equals(codeFlag, HatchWay.bioPsy.toString())) {
            params.put("reqFlag", "1");
        } else if (TextUtils.equals(codeFlag, HatchWay.certificatesIdentify.toString())) {
            params.put("reqFlag", "3");
        } else if (TextUtils.equals(codeFlag, HatchWay.pictureThan.toString())) {
            params.put("reqFlag", "2");
        }
        mFaceCheckService.getFaceOcrSingleIdentify(params)
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(mObserver);//订阅
    }

    /**
     * The liveness request sends one base64 image under imagePathBase64 and no path or kind.
     */
    public void getFaceBiopsyAction(String codeFlag, String ekycId, String imagePathBase64, BaseObserver<Object> mObserver) {
        Map<String, Object> params = new HashMap<>(2);
        String processName = Common.getAppProcessName(LivingFaceManager.getInstance().getContext());
        params.put("packageName", processName);
        String uniqueId = DeviceUtils.getUniqueId(LivingFaceManager.getInstance().getContext());
        params.put("singleCode", uniqueId);
        params.put("imagePathBase64", imagePathBase64);//base64为image 图片
        if (TextUtils.equals(codeFlag, HatchWay.completeProcess.toString())) {
            params.put("reqFlag", "10");
            params.put("ekycId", ekycId);//只有reqFlag标识为10时传递该值
        } else if (TextUtils.equals(codeFlag, HatchWay.bioPsy.toString())) {
            params.put("reqFlag", "1");
        } else if (TextUtils.equals(codeFlag, HatchWay.certificatesIdentify.toString())) {
            params.put("reqFlag", "3");
        } else if (TextUtils.equals(codeFlag, HatchWay.pictureThan.toString())) {
            params.put("reqFlag", "2");
        }
        mFaceCheckService.getFaceBiopsyAction(params)
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(mObserver);//订阅
    }

    /**
     * Single discernment sends two base64 images, faceImage and compareImage, but no path or kind,
     * unlike getFaceOcrCompareInfo, which sends all four.
     */
    public void getFaceOcrFaceSingleDiscern(String codeFlag, String ekycId, String faceImage, String compareImage, BaseObserver<Object> mObserver) {
        Map<String, Object> params = new HashMap<>(2);
        String processName = Common.getAppProcessName(LivingFaceManager.getInstance().getContext());
        params.put("packageName", processName);
        String uniqueId = DeviceUtils.getUniqueId(LivingFaceManager.getInstance().getContext());
        params.put("singleCode", uniqueId);
        params.put("faceImage", faceImage);//base64图片
        params.put("compareImage", compareImage);//base64
        if (TextUtils.equals(codeFlag, HatchWay.completeProcess.toString())) {
            params.put("reqFlag", "10");
            params.put("ekycId", ekycId);//只有reqFlag标识为10时传递该值
        } else if (TextUtils.equals(codeFlag, HatchWay.bioPsy.toString())) {
            params.put("reqFlag", "1");
        } else if (TextUtils.equals(codeFlag, HatchWay.certificatesIdentify.toString())) {
            params.put("reqFlag", "3");
        } else if (TextUtils.equals(codeFlag, HatchWay.pictureThan.toString())) {
            params.put("reqFlag", "2");
        }
        mFaceCheckService.getFaceOcrFaceSingleDiscern(params)
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(mObserver);//订阅
    }
}
