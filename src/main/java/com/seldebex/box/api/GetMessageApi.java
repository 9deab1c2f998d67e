/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that carries only the fixed
 * "BoxLoginSetPage"/"LoginSettings" pair, and defines a nested DataDTO holding three string
 * values. It has no setParam, so an instance is complete as soon as it is constructed.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class GetMessageApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxLoginSetPage";
    private String active_method = "LoginSettings";

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }


    public static class DataDTO {
        private String xy_qq_open;
        private String xy_weixin_open;
        private String xy_mobile_open;

        public String getXy_qq_open() {
            return xy_qq_open;
        }

        public void setXy_qq_open(String xy_qq_open) {
            this.xy_qq_open = xy_qq_open;
        }

        public String getXy_weixin_open() {
            return xy_weixin_open;
        }

        public void setXy_weixin_open(String xy_weixin_open) {
            this.xy_weixin_open = xy_weixin_open;
        }

        public String getXy_mobile_open() {
            return xy_mobile_open;
        }

        public void setXy_mobile_open(String xy_mobile_open) {
            this.xy_mobile_open = xy_mobile_open;
        }
    }
}
