/*
 * Builds a request to HttpUrl.VIP_URL at "api/action/" that carries uname and newpwd, with a
 * _handle and _method pair filled in by setParam.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class FindPwdApi implements IRequestServer, IRequestApi {

    private String _method;
    private String _handle;
    private String uname;
    private String newpwd;

    @Override
    public String getHost() {
        return HttpUrl.VIP_URL;
    }

    @Override
    public String getApi() {
        return "api/action/";
    }

    /**
     * Sets _handle to "UserPassword" and _method to "ResetPassword" on each call, so the pair
     * exists only after this method has run; returns this.
     */
    public FindPwdApi setParam(String uname, String newpwd) {
        this._handle = "UserPassword";
        this._method = "ResetPassword";
        this.uname = uname;
        this.newpwd = newpwd;
        return this;
    }
}
