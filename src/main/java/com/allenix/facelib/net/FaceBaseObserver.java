/*
 * Shows a loading dialog while a Retrofit call runs, then maps its BaseBean result to
 * requestSuccess or requestFail. The dialog is created the first time it is needed, from the
 * constructor context, when the subscription starts. It is dismissed at the start of onNext and
 * onError, before either callback runs. Any status other than "0" ends in requestFail, and so does
 * a missing body.
 */
package com.allenix.facelib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BaseBean;
import com.allenix.facelib.utils.ResourcesUtils;
import com.allenix.facelib.utils.loading.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public abstract class FaceBaseObserver<T> implements Observer<Response<BaseBean<T>>> {
    private static final String TAG = FaceBaseObserver.class.getSimpleName();
    private static final String SUCCESS = "0";
    private Context mContext;
    private LoadingDialog mLoadingDialog;

    public FaceBaseObserver(Context context) {
        mContext = context;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // Runs when the subscription starts, so the dialog is shown before any result arrives; a
        // later subscription on the same observer reuses the same dialog.
        showDialog(mContext);
    }

    @Override
    public void onNext(Response<BaseBean<T>> value) {
        BaseBean<T> body = value.body();
        // The dialog is dismissed before the body is examined, so it closes whichever callback
        // follows.
        dismissDialog();
        if (body != null) {
            String status = body.getStatus();
            Log.e(TAG, "onNext: " + status);
            if (TextUtils.equals(status, SUCCESS)) {
                requestSuccess(body.getData());
            } else {
                requestFail(body.getMessage());
            }
        } else {
            // A missing body is reported with the id_card_not_qualified string from this
            // observer's context, not with the network-error text used in onError.
            requestFail(ResourcesUtils.resToStr(mContext, R.string.id_card_not_qualified));
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        if (e instanceof ApiException) {
            requestFail(e.getMessage());
        } else {
            Log.e(TAG, "onError: " + e.toString());
            requestFail(LivingFaceManager.getInstance().getContext().getResources().getString(R.string.neterror));
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     *
     * @param responses
     */
    public abstract void requestSuccess(T responses);

    /**
     * 请求异常回调
     */
    public abstract void requestFail(String errorMessage);

    /**
     * 显示加载弹窗
     */
    private void showDialog(Context context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        mLoadingDialog.show();
    }

    /**
     * 取消加载弹窗
     */
    private void dismissDialog() {
        // Skips dismissal when the dialog was never created, is already hidden, or the context is
        // null; otherwise it calls dismiss and then cancel.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && mContext != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
    }

}
