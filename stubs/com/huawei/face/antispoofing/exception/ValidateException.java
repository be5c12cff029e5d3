// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// thrown when a session may not start.
package com.huawei.face.antispoofing.exception;

import com.huawei.face.antispoofing.http.ValidateCodeEnum;

public class ValidateException extends Exception {
    private final ValidateCodeEnum code;

    public ValidateException(ValidateCodeEnum code) {
        super(code.name());
        this.code = code;
    }

    public ValidateCodeEnum getCode() {
        return code;
    }
}
