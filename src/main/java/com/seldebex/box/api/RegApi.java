/*
 * Builds a request to HttpUrl.BASE_URL at "api/m/" that holds sixteen caller-supplied strings and
 * xy_long_token fixed at "1"; the nested RegBean is empty.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class RegApi implements IRequestServer, IRequestApi {

    private String type;
    private String pid;
    private String time;
    private String tiket;
    private String sign;
    private String uname;
    private String device;
    private String password;
    private String source;
    private String regtype;
    private String session;
    private String imei;
    private String channelid;
    private String smccode;
    /**
     * Only its initializer sets this, so every RegApi carries "1" here.
     */
    private String xy_long_token = "1";
    private String xy_device_token;
    private String shareid;

    @Override
    public String getHost() {
        return HttpUrl.BASE_URL;
    }

    @Override
    public String getApi() {
        return "api/m/";
    }

    /**
     * Takes sixteen String parameters by position, in a different order from LoginApi.setParam:
     * pid and time come before tiket, and password, source and regtype sit in the middle.
     * Arguments carried over from a login call must therefore be reordered. Nothing is validated,
     * and the method returns this.
     */
    public RegApi setParam(String type, String pid, String time, String tiket, String sign, String uname, String device, String password, String source, String regtype, String session, String imei, String channelid, String smccode, String xy_device_token, String shareid) {
        this.type = type;

        this.pid = pid;
        this.time = time;
        this.tiket = tiket;
        this.sign = sign;
        this.uname = uname;
        this.device = device;
        this.password = password;
        this.source = source;
        this.regtype = regtype;
        this.session = session;
        this.imei = imei;
        this.channelid = channelid;
        this.smccode = smccode;
        this.xy_device_token = xy_device_token;
        this.shareid = shareid;
        return this;
    }

    public static final class RegBean {
    }
}
