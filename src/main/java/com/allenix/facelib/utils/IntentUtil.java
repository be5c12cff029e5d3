package com.allenix.facelib.utils;

/**
 * Holds the images handed between screens (too large for an Intent): the liveness image, the
 * document photo and the two pictures of a picture comparison, all Base64.
 */
public class IntentUtil {
    /**
     * One holder for the whole process. Values stay until they are overwritten.
     */
    private static final IntentUtil INSTANCE = new IntentUtil();
    private String base64Img;
    private String photoString;
    private String image1Base64;
    private String image2Base64;

    public static IntentUtil getInstance() {
        return INSTANCE;
    }

    public String getBase64Img() {
        return base64Img;
    }

    /**
     * Set by the liveness screen on each successful detection.
     */
    public void setBase64Img(String base64Img) {
        this.base64Img = base64Img;
    }

    public String getPhotoString() {
        return photoString;
    }

    public void setPhotoString(String photoString) {
        this.photoString = photoString;
    }

    public String getImage1Base64() {
        return image1Base64;
    }

    public void setImage1Base64(String image1Base64) {
        this.image1Base64 = image1Base64;
    }

    public String getImage2Base64() {
        return image2Base64;
    }

    public void setImage2Base64(String image2Base64) {
        this.image2Base64 = image2Base64;
    }
}
