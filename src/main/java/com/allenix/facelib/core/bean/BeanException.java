/*
 * Unchecked exception for bean handling. Its constructors pair a plain or template-built message
 * with an optional cause. A template and its params go through StrUtil.format, and a cause given
 * alone supplies the message through ExceptionUtil.getMessage.
 */
package com.allenix.facelib.core.bean;

import com.allenix.facelib.core.exceptions.ExceptionUtil;
import com.allenix.facelib.core.util.StrUtil;

public class BeanException extends RuntimeException {
    private static final long serialVersionUID = -8096998667745023423L;

    public BeanException(Throwable e) {
        super(ExceptionUtil.getMessage(e), e);
    }

    public BeanException(String message) {
        super(message);
    }

    public BeanException(String messageTemplate, Object... params) {
        super(StrUtil.format(messageTemplate, params));
    }

    public BeanException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public BeanException(Throwable throwable, String messageTemplate, Object... params) {
        super(StrUtil.format(messageTemplate, params), throwable);
    }
}
