// Stand-in for com.hjq.http.listener.OnHttpListener of EasyHttp (not served here): the result of
// a request, delivered on the main thread.
package com.hjq.http.listener;

/**
 * T is the type the reply body is parsed into with Gson.
 */
public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}
