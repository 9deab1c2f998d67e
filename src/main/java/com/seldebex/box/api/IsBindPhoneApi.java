/*
 * Builds a request to HttpUrl.VIP_URL at "api/action/" that carries uid, token and type together
 * with a _handle/_method pair.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class IsBindPhoneApi implements IRequestServer, IRequestApi {

    private String _method;
    private String _handle;
    private String uid;
    private String token;
    private String type;

    @Override
    public String getHost() {
        return HttpUrl.VIP_URL;
    }

    @Override
    public String getApi() {
        return "api/action/";
    }

    /**
     * Sets "UserPage" and "IsBindSecret" as _handle and _method on every call, replacing any
     * earlier values, then stores the three arguments and returns this.
     */
    public IsBindPhoneApi setParam(String uid, String token, String type) {
        this._handle = "UserPage";
        this._method = "IsBindSecret";
        this.uid = uid;
        this.token = token;
        this.type = type;
        return this;
    }
}
