package com.allenix.facelib;

/**
 * 接入方式; the name (toString) is what is stored under "way" and compared by the screens.
 */
public enum HatchWay {
    /** 活体+人脸 对比 */
    completeProcess,
    /** 仅活体检测 */
    bioPsy,
    /** 证件识别（使用拍照） */
    certificatesIdentify,
    /** 以图比图（使用模板） */
    pictureThan
}
