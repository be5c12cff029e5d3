// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// why a session may not start.
package com.huawei.face.antispoofing.http;

public enum ValidateCodeEnum {
    /** initSdk has not succeeded. */
    SDK_NOT_INITIALIZED,
    /** InputData.sdkToken is empty, so the cloud check cannot be called. */
    TOKEN_EMPTY
}
