/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that carries a fixed
 * "BoxPasswordPage"/"VerifyCode" pair along with an account, a phone and a code set through
 * setParam.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class AccountCodeApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxPasswordPage";
    private String active_method = "VerifyCode";
    private String account;
    private String phone;
    private String code;

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }

    /**
     * Stores all three values as given, with no check for null or empty input, and returns this so
     * the call can be chained.
     */
    public AccountCodeApi setParam(String account, String phone, String code) {
        this.account = account;
        this.phone = phone;
        this.code = code;
        return this;
    }
}
