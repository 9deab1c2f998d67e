/*
 * Carries a server error as an HttpException, keeping the server's HttpData payload alongside the
 * message. Code catching it can read the response fields through getHttpData.
 */
package com.seldebex.box.exception;

import com.hjq.http.exception.HttpException;
import com.seldebex.box.httpBean.HttpData;

public final class ResultException extends HttpException {

    /**
     * 服务器返回错误
     */
    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        this.mData = data;
    }

    public ResultException(String message, Throwable cause, HttpData<?> data) {
        super(message, cause);
        this.mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
