/*
 * Builds a request to HttpUrl.BOX_URL at "api/box/" that combines the
 * "BoxLoginSetPage"/"CodeLogin" pair, an account and code, device details and two xy_ token
 * fields.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class CodeLoginApi implements IRequestServer, IRequestApi {

    private String active_class = "BoxLoginSetPage";
    private String active_method = "CodeLogin";
    private String account;
    private String code;
    /**
     * deviceType, deviceName and xy_long_token start with fixed values that setParam never
     * changes, so every instance carries "1", "" and "1" for them.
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
     * Sets only the five values the caller passes in and returns this.
     */
    public CodeLoginApi setParam(String account, String code, String systemModel, String sourceId,String xy_device_token) {
        this.account = account;
        this.code = code;
        this.systemModel = systemModel;
        this.sourceId = sourceId;
        this.xy_device_token = xy_device_token;
        return this;
    }
}
