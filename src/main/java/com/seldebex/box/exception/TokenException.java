/*
 * Gives token problems their own HttpException type, so they can be caught separately.
 */
package com.seldebex.box.exception;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
