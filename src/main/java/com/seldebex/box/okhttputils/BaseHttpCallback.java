/*
 * Wraps an EasyHttp listener so that a subclass sees either onSuccess or onCodeError. A reply is
 * serialized back to JSON and its numeric code picks the branch. A request failure is also mapped
 * to onCodeError.
 */
package com.seldebex.box.okhttputils;

import android.util.Log;

import com.hjq.http.listener.OnHttpListener;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.OftenUtils;

public abstract class BaseHttpCallback<T> implements OnHttpListener<T> {
    @Override
    public void onSucceed(T result) {
        String json = JsonUtils.setJson(result);
        int code = JsonUtils.getCode(json);
        //处理业务
        if (code == 1) {
            onSuccess(result);
        }else{
            String message = JsonUtils.getInfo(json,"msg");
            //无返回提示则给予默认提示
            if (message.isEmpty()){
                message = OftenUtils.getErrorMsg(code);
            }
            onCodeError(String.valueOf(code), message);
        }
    }

    public abstract void onSuccess(T result);

    @Override
    public void onFail(Exception e) {
        Log.e("请求异常错误原因：",e.toString());
        try {
            String json = JsonUtils.setJson(e);
            String info = JsonUtils.getInfo(json, "code");
            // Only when the exception's JSON has a code field whose text contains 201 is the
            // numeric code used to look up a message. Any other failure reports the exception's
            // hash code with a generic text.
            if (info.contains("201")){
                int code = JsonUtils.getCode(json);
                String errorMsg = OftenUtils.getErrorMsg(code);
                onCodeError(String.valueOf(code), errorMsg);
            }else{
                onCodeError(String.valueOf(e.hashCode()), "请求异常");
            }
        }catch (Exception ee){
            onCodeError(String.valueOf(ee.hashCode()), "请求异常");
        }
    }

    public void onCodeError(String code, String msg) {
    }
}
