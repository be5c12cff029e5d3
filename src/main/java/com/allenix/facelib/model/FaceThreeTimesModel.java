/*
 * Requests a CheckBean from the faceThreeTimesInfo endpoint for the given flow. It builds the
 * parameter map with the app process name, the URL-decoded device id and a reqFlag mapped from
 * codeFlag, then subscribes the caller's observer. Thread scheduling comes from the RxUtils helper
 * rather than explicit schedulers.
 */
package com.allenix.facelib.model;

import android.text.TextUtils;

import com.allenix.facelib.FaceCheckService;
import com.allenix.facelib.FaceRetrofitServiceManager;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.base.BaseLoader;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.net.BaseObserver;
import com.allenix.facelib.utils.Common;
import com.allenix.facelib.utils.DeviceUtils;
import com.allenix.facelib.utils.RxUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class FaceThreeTimesModel extends BaseLoader {
    private FaceCheckService mFaceCheckService;

    public FaceThreeTimesModel() {
        mFaceCheckService = FaceRetrofitServiceManager.getInstance().create(FaceCheckService.class);
    }

    public void faceThreeTimesData(String codeFlag, BaseObserver<CheckBean> mObserver) {
        Map<String, Object> params = new HashMap<>(2);
        String processName = Common.getAppProcessName(LivingFaceManager.getInstance().getContext());
        try {
            params.put("packageName", processName);
            String uniqueId = DeviceUtils.getUniqueId(LivingFaceManager.getInstance().getContext());
            // The device id is URL-decoded as UTF-8 before sending, so "%2B" becomes "+" and a
            // literal "+" becomes a space.
            params.put("singleCode", URLDecoder.decode(uniqueId, "utf-8"));
            if (TextUtils.equals(codeFlag,HatchWay.completeProcess.toString())){
                // As in FaceOcrCompareModel, a null or unmatched codeFlag leaves reqFlag out, and
                // no ekycId is sent even for the complete-process flow.
                params.put("reqFlag", "10");//请求标识（10全流程 1生物识别 2照片比对 3 ocr识别）
            }else if (TextUtils.equals(codeFlag,HatchWay.bioPsy.toString())){
                params.put("reqFlag", "1");
            }else if (TextUtils.equals(codeFlag,HatchWay.certificatesIdentify.toString())){
                params.put("reqFlag", "3");
            }else if (TextUtils.equals(codeFlag,HatchWay.pictureThan.toString())){
                params.put("reqFlag", "2");
            }
        } catch (UnsupportedEncodingException e) {
            // If decoding throws, the request still goes out with only the entries added before
            // the failure.
            e.printStackTrace();
        }
        mFaceCheckService.faceThreeTimesInfo(params)
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(mObserver);
    }
}
