/*
 * Holds one server reply: the status code as a string, a message, and a payload of type T. It has
 * getters only, with no setters or constructor taking values.
 */
package com.allenix.facelib.base;

/**
 * Response envelope {"status":"0","message":...,"data":{...}}; status "0" is success.
 */
public class BaseBean<T> {
    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
