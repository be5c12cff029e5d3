/*
 * A DetectResult subtype that carries a ValidateCodeEnum liveness outcome; instances come only
 * from the static validate factory, because the constructor is private.
 */
package com.allenix.facelib.meta;

import com.huawei.face.antispoofing.http.ValidateCodeEnum;
import com.huawei.face.antispoofing.meta.DetectResult;

/**
 * 判断活体结果
 */
public class ValidateResult extends DetectResult {
    private ValidateCodeEnum validateCode;

    private ValidateResult(ValidateCodeEnum validateCode) {
        this.validateCode = validateCode;
    }

    public static ValidateResult validate(ValidateCodeEnum validateCode) {
        return new ValidateResult(validateCode);
    }

    public ValidateCodeEnum getValidateResult() {
        return validateCode;
    }
}
