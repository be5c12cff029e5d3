package com.allenix.facelib.core.exceptions;

public class ExceptionUtil {

    /**
     * @return "SimpleName: message", or "null" for no throwable
     */
    public static String getMessage(Throwable e) {
        // A throwable without a message still gives "SimpleName: null".
        if (e == null) {
            return "null";
        }
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
