package com.allenix.facelib.bean;

/**
 * Answer of the check-times request; ekycId ties the later requests of a complete process.
 */
public class CheckBean {
    /**
     * No setter: it is filled only when the answer is parsed.
     */
    private String ekycId;

    public String getEkycId() {
        return ekycId;
    }
}
