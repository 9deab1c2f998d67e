/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that carries the fixed
 * "BoxPasswordPage"/"IsBindPhone" pair and a single account value.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class AccountIsBindApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxPasswordPage";
    private String active_method = "IsBindPhone";
    private String account;

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }

    /**
     * Stores the account without checking it, so a null is kept, and returns this for chaining.
     */
    public AccountIsBindApi setParam(String account) {
        this.account = account;
        return this;
    }
}
