/*
 * Builds a request to HttpUrl.BASE_URL at "api/m/" that holds twelve caller-supplied strings plus
 * xy_long_token fixed at "1"; the nested LoginBean has no members.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class LoginApi implements IRequestServer, IRequestApi {

    private String type;
    private String session;
    private String tiket;
    private String token;
    private String time;
    private String sign;
    private String uname;
    private String pid;
    private String device;
    private String imei;
    private String channelid;
    /**
     * Not a setParam argument, so every LoginApi carries "1" here.
     */
    private String xy_long_token = "1";
    private String xy_device_token;

    @Override
    public String getHost() {
        return HttpUrl.BASE_URL;
    }

    @Override
    public String getApi() {
        return "api/m/";
    }

    /**
     * Takes all twelve values by position, and all are Strings, so the compiler cannot catch
     * swapped arguments such as time and sign; each caller must follow this exact order. Stores
     * everything unchecked and returns this.
     */
    public LoginApi setParam(String type, String session, String tiket, String token, String time, String sign, String uname, String pid, String device, String imei, String channelid, String xy_device_token) {
        this.type = type;
        this.session = session;
        this.tiket = tiket;
        this.token = token;
        this.time = time;
        this.sign = sign;
        this.uname = uname;
        this.pid = pid;
        this.device = device;
        this.imei = imei;
        this.channelid = channelid;
        this.xy_device_token = xy_device_token;
        return this;
    }

    public static final class LoginBean {
    }
}
