package com.allenix.facelib.utils;

/**
 * Base of FaceSdkHelper; it adds nothing its subclass uses.
 */
public class DialogUtils {
}
