package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

/**
 * Box-host request for the splash cover; the preset active_class and active_method pair is all it
 * carries.
 */
public class SplashApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxSplashPage";
    private String active_method = "GetSplash";

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }

    /**
     * Response shape: status 1 shows the cover img, and a tap on it opens the game gid.
     */
    public static class splashBean {
        private int status;
        private String img;
        private int gid;

        public int getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

        public int getGid() {
            return gid;
        }
    }
}
