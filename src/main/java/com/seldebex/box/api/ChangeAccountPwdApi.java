/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that carries the fixed
 * "BoxPasswordPage"/"UpdatePassword" pair plus an account and a pwd.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class ChangeAccountPwdApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxPasswordPage";
    private String active_method = "UpdatePassword";
    private String account;
    private String pwd;

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }

    /**
     * Stores both values without checking for null or empty strings, and returns this so the call
     * can be chained.
     */
    public ChangeAccountPwdApi setParam(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
        return this;
    }
}
