/*
 * Builds a request to HttpUrl.BASE_URL at "api/m/" that carries pid, account, type, time and sign;
 * the nested codeBean has no members.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class SendCodeApi implements IRequestServer, IRequestApi {

    private String pid;
    private String account;
    private String type;
    private String time;
    private String sign;

    @Override
    public String getHost() {
        return HttpUrl.BASE_URL;
    }

    @Override
    public String getApi() {
        return "api/m/";
    }


    /**
     * All five values come from the caller; this class computes none of them, not even time or
     * sign. Returns this.
     */
    public SendCodeApi setParam(String pid, String account, String type, String time, String sign) {
        this.pid = pid;
        this.account = account;
        this.type = type;
        this.time = time;
        this.sign = sign;
        return this;
    }

    public static final class codeBean {
    }
}
