/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" with the "BoxLoginSetPage"/"AliLogin" pair, an
 * accessToken, device fields and xy_ token fields.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class OneKeyLoginApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxLoginSetPage";
    private String active_method = "AliLogin";
    private String accessToken;
    /**
     * deviceType "1", deviceName "" and xy_long_token "1" are set where they are declared, and
     * setParam never touches them.
     */
    private String deviceType = "1";
    private String deviceName = "";
    private String systemModel;
    private String sourceId;
    private String xy_long_token = "1";
    private String xy_device_token;

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    @Override
    public String getApi() {
        return "api/box/";
    }


    /**
     * Copies the four arguments and returns this; the fixed fields keep their starting values.
     */
    public OneKeyLoginApi setParam(String accessToken, String systemModel, String sourceId, String xy_device_token) {
        this.accessToken = accessToken;
        this.systemModel = systemModel;
        this.sourceId = sourceId;
        this.xy_device_token = xy_device_token;
        return this;
    }
}
