/*
 * Describes a third-party login request sent to HttpUrl.BASE_URL at path "api/m/", with its login
 * parameters kept in private fields that one chained setParam call fills.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

/**
 * 三方登录
 */
public class ThreeLoginApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return HttpUrl.BASE_URL;
    }

    /**
     * xy_long_token starts as "1" and setParam never assigns it, so every request carries that
     * value.
     */
    private String type, pid, time, sign, random, channelid, oauthid, device, imei, source,
            nickname, openid, xy_long_token = "1", xy_device_token;

    /**
     * Assigns the arguments in order and returns this so creation and setup can be chained.
     */
    public ThreeLoginApi setParam(String Type, String Pid, String Time, String Sign, String Random, String ChannelID, String OAuthID,
                                  String Device, String IMEI, String Source, String Nickname, String Openid, String xyDeviceToken) {
        type = Type;
        pid = Pid;
        time = Time;
        sign = Sign;
        random = Random;
        channelid = ChannelID;
        oauthid = OAuthID;
        device = Device;
        imei = IMEI;
        source = Source;
        nickname = Nickname;
        openid = Openid;
        xy_device_token = xyDeviceToken;
        return this;
    }

    @Override
    public String getApi() {
        return "api/m/";
    }
}
