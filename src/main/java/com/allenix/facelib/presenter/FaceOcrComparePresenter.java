/*
 * Forwards each face or document request to FaceOcrCompareModel together with the "way" and
 * "ekycId" settings, which are read at call time, so a newly saved value applies to the next
 * request. Two observer factories split the answers: discernObserver serves the single face
 * comparisons, and resultObserver serves the other requests. Each request gets a fresh observer.
 */
package com.allenix.facelib.presenter;

import android.content.Context;

import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.base.BasePresenter;
import com.allenix.facelib.contract.FaceOcrCompareView;
import com.allenix.facelib.model.FaceOcrCompareModel;
import com.allenix.facelib.net.BaseObserver;
import com.allenix.facelib.utils.SharedPreferencesUtils;

/**
 * Sends the face and document requests for the stored way (and ekycId). Single discern answers
 * reach getFaceOcrFaceSingleDiscernSuccess / OcrFaceSingleFailure; identify, compare and biopsy
 * answers reach getFaceResultInfoSuccess / failure.
 */
public class FaceOcrComparePresenter extends BasePresenter<FaceOcrCompareView> {
    /**
     * Holds the model that every request method of this presenter goes through.
     */
    private final FaceOcrCompareModel mModel = new FaceOcrCompareModel();

    public FaceOcrComparePresenter(FaceOcrCompareView view) {
        attachView(view);
    }

    /**
     * Reads a string setting through the SDK's context; an unset key gives "", which is then sent
     * as it is.
     */
    private static String param(String key) {
        Context context = LivingFaceManager.getInstance().getContext();
        return (String) SharedPreferencesUtils.getParam(context, key, "");
    }

    /** Liveness face against the document photo. */
    public void getFaceOcrFaceSingleDiscern(String faceImage, String compareImage) {
        mModel.getFaceOcrFaceSingleDiscern(param("way"), param("ekycId"), faceImage, compareImage, discernObserver());
    }

    /** Two given pictures against each other. */
    public void getFaceThanOcrFaceSingleDiscern(String image1, String image2) {
        // Reuses the discern request and observer, so its answer reaches the same view callbacks
        // as a liveness-to-document comparison.
        getFaceOcrFaceSingleDiscern(image1, image2);
    }

    public void getFaceBiopsyAction(String faceImage) {
        mModel.getFaceBiopsyAction(param("way"), param("ekycId"), faceImage, resultObserver());
    }

    public void getFaceOcrSingleIdentify(String imgPath, String kind) {
        mModel.getFaceOcrSingleIdentify(param("way"), param("ekycId"), imgPath, kind, resultObserver());
    }

    public void getFaceOcrCompareInfo(String faceImage, String compareImage, String imgPath, String kind) {
        mModel.getFaceOcrCompareInfo(param("way"), param("ekycId"), faceImage, compareImage, imgPath, kind,
                resultObserver());
    }

    /**
     * Built anew for each request; mRootView is read when the answer arrives, not when the request
     * starts.
     */
    private BaseObserver<Object> discernObserver() {
        return new BaseObserver<Object>() {
            @Override
            public void requestSuccess(Object responses) {
                mRootView.getFaceOcrFaceSingleDiscernSuccess(responses);
            }

            @Override
            public void requestFail(String errorMessage) {
                mRootView.OcrFaceSingleFailure(errorMessage);
            }
        };
    }

    /**
     * Identify, compare and biopsy requests share this observer, so the view gets all three
     * answers through the same two callbacks.
     */
    private BaseObserver<Object> resultObserver() {
        return new BaseObserver<Object>() {
            @Override
            public void requestSuccess(Object responses) {
                mRootView.getFaceResultInfoSuccess(responses);
            }

            @Override
            public void requestFail(String errorMessage) {
                mRootView.failure(errorMessage);
            }
        };
    }
}
