/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that carries the "BoxPasswordPage"/"SendCode"
 * pair with an account and a phone.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class SendCodeAccountApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxPasswordPage";
    private String active_method = "SendCode";
    private String account;
    private String phone;

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }

    /**
     * Stores account and phone without checks and returns this so the call can be chained.
     */
    public SendCodeAccountApi setParam(String account, String phone) {
        this.account = account;
        this.phone = phone;
        return this;
    }
}
