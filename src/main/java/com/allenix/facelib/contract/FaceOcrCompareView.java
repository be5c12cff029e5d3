/*
 * Callback contract for an OCR face comparison, with two success methods carrying untyped results
 * and two failure methods carrying a reason.
 */
package com.allenix.facelib.contract;

import com.allenix.facelib.base.BaseView;

public interface FaceOcrCompareView extends BaseView {
    void getFaceOcrFaceSingleDiscernSuccess(Object faceOcrFaceSingleDiscern);
    void failure(String reason);
    void OcrFaceSingleFailure(String reason);
    void getFaceResultInfoSuccess(Object faceResultInfo);
}
