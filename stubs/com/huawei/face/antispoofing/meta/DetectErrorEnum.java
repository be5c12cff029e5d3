// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// why a session failed.
package com.huawei.face.antispoofing.meta;

public enum DetectErrorEnum {
    VerifyErrorCancel,
    VerifyErrorSDKInitError,
    VerifyErrorServerError
}
