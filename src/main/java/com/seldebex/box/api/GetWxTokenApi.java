package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;

/**
 * WeChat OAuth: trades the code from WXEntryActivity for an access token. Sent with GET; the reply
 * is bare JSON without the box's response wrapper.
 */
public class GetWxTokenApi implements IRequestServer, IRequestApi {

    private String appid = ConstantsX.WX_APP_ID;
    private String secret = ConstantsX.WX_APP_SECRET;
    private String code;
    private String grant_type = "authorization_code";

    @Override
    public String getHost() {
        return HttpUrl.WX_URL;
    }

    @Override
    public String getApi() {
        return "sns/oauth2/access_token";
    }

    public GetWxTokenApi setParam(String code) {
        this.code = code;
        return this;
    }

    public static class AccessToken {
        private String access_token;
        private int expires_in;
        private String refresh_token;
        private String openid;
        private String scope;

        public String getAccess_token() {
            return access_token;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
