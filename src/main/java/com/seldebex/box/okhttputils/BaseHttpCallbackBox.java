/*
 * Does the same job as BaseHttpCallback for replies whose success is shown by a boolean IsSuccess
 * flag rather than a numeric code.
 */
package com.seldebex.box.okhttputils;

import android.util.Log;

import com.hjq.http.listener.OnHttpListener;
import com.seldebex.box.utils.JsonUtils;

public abstract class BaseHttpCallbackBox<T> implements OnHttpListener<T> {
    @Override
    public void onSucceed(T result) {
        String json = JsonUtils.setJson(result);
        boolean isSuccess = JsonUtils.getIsSuccess(json);

        //处理业务
        if (isSuccess) {
            onSuccess(result);
        } else {
            String message = JsonUtils.getInfo(json, "Message");
            // This format carries no error code, so the server's Message text is passed as both
            // the code and the message.
            onCodeError(message, message);
        }
    }

    public abstract void onSuccess(T result);

    /**
     * A failed request ends in onCodeError with a generic message, as in BaseHttpCallback.
     */
    @Override
    public void onFail(Exception e) {
        Log.e("请求异常错误原因：", e.toString());
        onCodeError(String.valueOf(e.hashCode()), "请求异常");
    }

    public void onCodeError(String code, String msg) {
    }
}
