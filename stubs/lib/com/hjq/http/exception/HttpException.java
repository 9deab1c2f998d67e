// Stand-in for com.hjq.http.exception.HttpException of EasyHttp (not served here): a failed
// request.
package com.hjq.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
