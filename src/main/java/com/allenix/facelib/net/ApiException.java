/*
 * Unchecked exception whose message the observers below pass straight to requestFail.
 */
package com.allenix.facelib.net;

public class ApiException extends RuntimeException {

    public ApiException(String msg) {
        super(msg);
    }

}
