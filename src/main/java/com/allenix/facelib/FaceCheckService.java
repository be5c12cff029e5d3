/*
 * Declares the face-check endpoints for Retrofit. Each is a form-encoded POST whose fields come
 * from the caller's map, and whose answer is emitted as an RxJava Observable of the full HTTP
 * Response wrapping a BaseBean payload. Instances come from FaceRetrofitServiceManager.create, so
 * the base URL, timeouts and interceptors are whatever its init set up. Paths are FaceConfig.URL
 * constants resolved against that base URL.
 */
package com.allenix.facelib;

import com.allenix.facelib.base.BaseBean;
import com.allenix.facelib.bean.CheckBean;
import com.allenix.facelib.bean.TokenBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FaceCheckService {


    /**
     * 获取核验次数
     *
     * @param paramMap 参数
     * @return 核验次数
     */
    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_THREE_TIMES)
    Observable<Response<BaseBean<CheckBean>>> faceThreeTimesInfo(@FieldMap Map<String, Object> paramMap);


    /**
     * 获取活体检测token
     *
     * @param paramMap 参数
     * @return token信息
     */
    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_AUTH_TOKENS)
    Observable<Response<BaseBean<TokenBean>>> getFaceAuthToken(@FieldMap Map<String, Object> paramMap);


    /**
     * With an Object payload, Gson returns generic maps, lists, strings or numbers instead of a
     * typed bean, so callers read fields by key.
     */
    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_BIOPSY_ACTION)
    Observable<Response<BaseBean<Object>>> getFaceBiopsyAction(@FieldMap Map<String, Object> paramMap);

    /**
     * Needs the Gson converter, which FaceRetrofitServiceManager adds only when isGson is true.
     */
    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_OCR_COMPARE)
    Observable<Response<BaseBean<Object>>> getFaceOcrCompareInfo(@FieldMap Map<String, Object> paramMap);


    /**
     * Same Object payload as the compare call, so the result also arrives as untyped Gson values.
     */
    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_OCR_FACESINGLEDISCERN)
    Observable<Response<BaseBean<Object>>> getFaceOcrFaceSingleDiscern(@FieldMap Map<String, Object> paramMap);

    @FormUrlEncoded
    @POST(FaceConfig.URL.FACE_OCR_OCRSINGLEIDENTIFY)
    Observable<Response<BaseBean<Object>>> getFaceOcrSingleIdentify(@FieldMap Map<String, Object> paramMap);


}
