/*
 * Turns each Retrofit response wrapping a BaseBean into a subclass callback. A status of "0" sends
 * the bean's data to requestSuccess, and other statuses end in requestFail with the bean's
 * message. A missing body or a stream error also ends in requestFail. That message is the
 * ApiException text when there is one, or else a shared network-error string read through the
 * LivingFaceManager context.
 */
package com.allenix.facelib.net;

import android.text.TextUtils;
import android.util.Log;

import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.R;
import com.allenix.facelib.base.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public abstract class BaseObserver<T> implements Observer<Response<BaseBean<T>>> {

    private static final String TAG = BaseObserver.class.getSimpleName();
    private static final String SUCCESS = "0";
    private static final String NOLOGIN = "-5";

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * A status equal to NOLOGIN produces no callback at all, so the subscriber hears nothing for
     * that case.
     */
    @Override
    public void onNext(Response<BaseBean<T>> value) {
        BaseBean<T> body = value.body();
        if (body != null) {
            String status = body.getStatus();
            Log.e(TAG, "onNext: " + status);
            if (TextUtils.equals(status, SUCCESS)) {
                requestSuccess(body.getData());
            }  else if(!TextUtils.equals(status,NOLOGIN)){
                // requestErrorBody does nothing unless overridden, and it runs before requestFail
                // so a subclass can read the whole bean first.
                requestErrorBody(body);
                requestFail(body.getMessage());
            }
        } else {
            requestFail(LivingFaceManager.getInstance().getContext().getResources().getString(R.string.neterror));
        }
    }

    @Override
    public void onError(Throwable e) {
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
     * 请求成功  业务错误
     *
     * @param baseBean
     */
    public void requestErrorBody(BaseBean<T> baseBean) {

    }

    /**
     * 请求异常回调
     */
    public abstract void requestFail(String errorMessage);
}
