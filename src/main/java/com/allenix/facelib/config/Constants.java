/*
 * Groups string constants: a parameter-passing key, a key for saving the security token, and the
 * SDK version string.
 */
package com.allenix.facelib.config;

public interface Constants {
    interface TransmitParams {//传递参数
        String PHOTOTYPE="photoType";//上传照片类型
    }
    interface SaveParameter{
        String SECURITYTOKEN="security-token";//保存SecurityToken
    }
    String SDK_VERSION="3.0.10";//sdk版本号
}
