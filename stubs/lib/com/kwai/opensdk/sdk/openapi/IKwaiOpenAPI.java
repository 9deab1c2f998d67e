// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): the API KwaiOpenAPI
// implements.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;

public interface IKwaiOpenAPI {
    void setOpenSdkConfig(OpenSdkConfig config);

    void addKwaiAPIEventListerer(KwaiOpenAPIEventListerer listener);

    void removeKwaiAPIEventListerer();

    String getOpenAPISessionId();

    boolean sendReq(ShareMessage.Req req, Activity activity);

    interface KwaiOpenAPIEventListerer {
        void onEventResponse(BaseResp resp);
    }
}
