package com.allenix.facelib.bean;

/**
 * Document recognition answer; its data part is DataBean.
 */
public class FaceDocumentBean {

    /**
     * No fields, so any data fields in the answer are dropped when parsed.
     */
    public static class DataBean {
    }
}
