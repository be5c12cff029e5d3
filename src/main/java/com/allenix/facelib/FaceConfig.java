/*
 * Holds shared string constants: request parameter names, keys for stored values, broadcast action
 * names, image file names, and three environment base URLs with the endpoint paths used by
 * FaceCheckService. FaceSdkHelper chooses one base URL from the SDK environment, and
 * HuaweiSdkManager uses the LANGUAGE key to read the saved language. Fields of an interface are
 * implicitly public, static and final, so these can be read without an instance.
 */
package com.allenix.facelib;

public interface FaceConfig {
     //基础参数
    interface RequestParameter{
        String APPNAME="appName";                 //  String    app名称   m
        String APPVERSION="appVersion";           //  String    app版本号  0
        String DEVICEOS="deviceOS";               //  String     设备操作系统类型 0
        String PAKAGENAME="packageName";          //  String   包名        0
        /**
         * Also used as the SharedPreferences key from which startSdk reads the language passed to
         * the SDK.
         */
        String LANGUAGE="language";               //  String    语言(en，zh-cn..) 0
        String SYSTEMVERSION="systemVersion";     //  String安卓(7.1，8.0...),iOS() 0
        String SERIES="series";                   //  String     系列 0
        String BRAND="brand";                     //  String     品牌 0
        String RANDOM="random";                   // 随机字符串 0
        String TIMESTAMP="timestamp";             //  String     时间戳参数 m
        String SINGLECODE="singleCode";           //  String     商户号 0
        String REQFLAG="reqFlag";                 //  String      请求标识编号 m
        String SIGNDATA="signData";               // String    数据签名
        String SIGNMETHOD="signMethod";           //String    签名算法
        String PLATFORM="platform";               //String
        String ENCRYPTDATA = "encryptData";
        String ENCRYPTKEY = "encryptKey";

        String TOKEN = "token";
    }
    //存储用的块
    interface SaveParameter{
        String PUBLICKEY="publicKey";         //保存的公钥
        String AUTHORIZATION="Authorization";         //保存的token的
    }




    String SELECTPAYMENTMETHOD = "com.allenix.pbsdk.config.refresh.paymentMethod.action";              //接收支付方式选择完成的广播
    String INPUTPSDFINISH="com.allenix.pbsdk.config.inputPsd.action";                                     //接收支付密码输入完成的广播

    String ThanFace1PhotoName = "faceComparisonImageUrl1.jpg";                                         //人脸比对的原始图片命名
    String ThanFace2PhotoName = "faceComparisonImageUrl2.jpg";     //人脸比对的原始图片命名
    String PhotoName = "cerRecognitioImageUrl.jpg";                //证书识图片命名
    String FacePhotoName = "livenessImageUrl.jpg";                 //活体检测图片命名

    /**
     * A base URL must end with a slash, or Retrofit's baseUrl rejects it when the Retrofit is
     * built.
     */
    interface URL {
        //测试环境
        String baseTestUrl = "https://face-test.example/";

        //Uat环境
        String baseUatUrl = "https://face-uat.example/";
        //生产环境
        String baseProUrl = "https://face-prod.example/";


        /**
         * Each path starts with a slash, so Retrofit resolves it from the host root; a base URL
         * that ends in /x/ would lose its x segment.
         */
        String FACE_THREE_TIMES = "/api/face/ability/check";
        String FACE_AUTH_TOKENS  = "/api/face/auth/tokens";
        String FACE_BIOPSY_ACTION  = "/api/face/biopsy/action";
        String FACE_OCR_COMPARE  = "/api/face/ocr/compare";
        String FACE_OCR_FACESINGLEDISCERN  = "/api/face/orc/faceSingleDiscern";
        String FACE_OCR_OCRSINGLEIDENTIFY  = "/api/face/orc/ocrSingleIdentify";
    }
}
