package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

/**
 * WeChat OAuth: the profile of the user an access token belongs to. Sent with GET; the reply is
 * bare JSON without the box's response wrapper.
 */
public class GetWxUserInfoApi implements IRequestServer, IRequestApi {

    private String access_token;
    private String openid;

    @Override
    public String getHost() {
        return HttpUrl.WX_URL;
    }

    @Override
    public String getApi() {
        return "sns/userinfo";
    }

    public GetWxUserInfoApi setParam(String access_token, String openid) {
        this.access_token = access_token;
        this.openid = openid;
        return this;
    }

    public static class WXUserInfo {
        private String openid;
        private String nickname;
        private String headimgurl;
        private int sex;

        public String getNickname() {
            return nickname;
        }
    }
}
