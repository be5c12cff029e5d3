/*
 * Unchecked exception holding just an error message, so throwers need no throws clause.
 */
package com.allenix.common.net;

public class ApiException extends RuntimeException {

    public ApiException(String error) {
        super(error);
    }

}
