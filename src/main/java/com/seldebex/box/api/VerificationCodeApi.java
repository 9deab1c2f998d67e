/*
 * Sends a phone-code check to HttpUrl.VIP_URL at path "api/action/", with setParam fixing _handle
 * and _method and filling the user and code fields.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

/**
 * desc   : 校验手机验证码
 */
public class VerificationCodeApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return HttpUrl.VIP_URL;
    }

    private String uname, code,_method,_handle;

    public VerificationCodeApi setParam(String Uname, String Code) {
        _handle = "UserPassword";
        _method = "VerifyPhoneCode";
        uname = Uname;
        // phone mirrors uname, so both carry the same value.
        phone = uname;
        code = Code;
        return this;
    }

    private String phone;

    @Override
    public String getApi() {
        return "api/action/";
    }
}
