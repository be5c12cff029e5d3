/*
 * Parcelable settings for the capture screen, made and sent in one step by Builder.build. The path
 * constructor derives the temp path from the final path. The Parcel constructor restores the three
 * fields in the same order writeToParcel writes them, so those two methods must change together.
 */
package com.allenix.facelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * What the capture screen needs, passed to it under "camera_param_key": where the final picture
 * goes, a temp path beside it for the raw capture, and whether the document mask is shown.
 */
public class CameraParam implements Parcelable {
    public static final String KEY = "camera_param_key";

    private final String picturePath;
    private final String pictureTempPath;
    private final boolean showMask;

    private CameraParam(String picturePath, boolean showMask) {
        File file = new File(picturePath);
        this.picturePath = picturePath;
        // Example: "/a/card.jpg" gives "/a/temp_card.jpg"; a path with no parent directory gives a
        // bare relative "temp_" name.
        this.pictureTempPath = new File(file.getParentFile(), "temp_" + file.getName()).getPath();
        this.showMask = showMask;
    }

    private CameraParam(Parcel in) {
        picturePath = in.readString();
        pictureTempPath = in.readString();
        // Reads in write order: two strings, then showMask as one byte, where any non-zero value
        // means true.
        showMask = in.readByte() != 0;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getPictureTempPath() {
        return pictureTempPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picturePath);
        dest.writeString(pictureTempPath);
        dest.writeByte((byte) (showMask ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the param from the Intent extra on the receiving screen.
     */
    public static final Creator<CameraParam> CREATOR = new Creator<CameraParam>() {
        @Override
        public CameraParam createFromParcel(Parcel in) {
            return new CameraParam(in);
        }

        @Override
        public CameraParam[] newArray(int size) {
            return new CameraParam[size];
        }
    };

    public static class Builder {
        private Activity activity;
        private Class<?> targetActivity;
        private String picturePath;
        private boolean showMask;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTargetActivity(Class<?> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public Builder setPicturePath(String picturePath) {
            this.picturePath = picturePath;
            return this;
        }

        public Builder setShowMask(boolean showMask) {
            this.showMask = showMask;
            return this;
        }

        /**
         * Makes the param and starts the target activity from the given one with it.
         */
        public CameraParam build() {
            // activity, targetActivity and picturePath must be set before build; a null one makes
            // this line or the next throw NullPointerException, while showMask defaults to false.
            CameraParam param = new CameraParam(picturePath, showMask);
            // Starts the screen right away; the returned param is the one put in the extra, for
            // the caller's own use.
            activity.startActivity(new Intent(activity, targetActivity).putExtra(KEY, param));
            return param;
        }
    }
}
