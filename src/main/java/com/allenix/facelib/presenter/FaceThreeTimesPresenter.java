/*
 * Reads the "way" setting, passes it with a typed observer to FaceThreeTimesModel, and routes the
 * result to the attached view.
 */
package com.allenix.facelib.presenter;

import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.base.BasePresenter;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.contract.FaceThreeTimesTView;
import com.allenix.facelib.model.FaceThreeTimesModel;
import com.allenix.facelib.net.BaseObserver;
import com.allenix.facelib.utils.SharedPreferencesUtils;

/**
 * Asks the server for the check data of the stored way and hands the answer to the view.
 */
public class FaceThreeTimesPresenter extends BasePresenter<FaceThreeTimesTView> {
    private final FaceThreeTimesModel mModel = new FaceThreeTimesModel();

    public FaceThreeTimesPresenter(FaceThreeTimesTView view) {
        attachView(view);
    }

    public void getFaceThreeTimesInfo() {
        // Read on every call from the SDK context, so the latest saved way is sent; "" when none
        // was saved.
        String way = (String) SharedPreferencesUtils.getParam(LivingFaceManager.getInstance().getContext(), "way", "");
        // Success and failure arrive through this one observer and reach getFaceThreeTimesSuccess
        // or failure on mRootView as it is when the answer comes.
        mModel.faceThreeTimesData(way, new BaseObserver<CheckBean>() {
            @Override
            public void requestSuccess(CheckBean checkBean) {
                mRootView.getFaceThreeTimesSuccess(checkBean);
            }

            @Override
            public void requestFail(String errorMessage) {
                mRootView.failure(errorMessage);
            }
        });
    }
}
