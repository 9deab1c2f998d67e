/*
 * Builds a request to HttpUrl.VIP_URL at "api/action/" that sends uid, token, phone, code and
 * istask together with a _handle and _method pair.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class BindPhoneApi implements IRequestServer, IRequestApi {

    private String _method;
    private String _handle;
    private String uid;
    private String token;
    private String phone;
    private String code;
    private String istask;

    @Override
    public String getHost() {
        return HttpUrl.VIP_URL;
    }

    @Override
    public String getApi() {
        return "api/action/";
    }

    /**
     * Fills _handle and _method here rather than where they are declared, so an instance used
     * before this call has both as null; returns this for chaining.
     */
    public BindPhoneApi setParam(String uid, String token, String phone, String code, String istask) {
        this._handle = "UserPage";
        this._method = "BindPhone";
        this.uid = uid;
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.istask = istask;
        return this;
    }
}
