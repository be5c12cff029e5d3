/*
 * Callback contract that receives either a CheckBean on success or a failure reason string.
 */
package com.allenix.facelib.contract;

import com.allenix.facelib.base.BaseView;
import com.allenix.facelib.bean.CheckBean;

public interface FaceThreeTimesTView extends BaseView {
    void getFaceThreeTimesSuccess(CheckBean checkBean);
    void failure(String reason);
}
