/*
 * Serves as the callback screen for the Douyin open SDK. onCreate creates the API and passes the
 * launching intent to handleIntent, which then calls back onReq, onResp or onErrorIntent on this
 * activity. Requests and errors close the activity at once. Responses are logged by type.
 */
package com.seldebex.box.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.hjq.toast.ToastUtils;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    /**
     * Created in onCreate and used only there to dispatch the incoming intent.
     */
    DouYinOpenApi douYinOpenApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // 接收并处理来自抖音的请求
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("data",baseResp.getType()+"");
        // Only type 6 shows a toast (success for error code 0, else failure) and finishes the
        // activity. Any other type leaves it open.
        if (baseResp.getType() == 6)
        {
            ToastUtils.show(baseResp.errorCode == 0 ? "分享成功" : "分享失败");
            finish();
        }
    }
    @Override
    public void onErrorIntent(Intent intent) {
        // 调用出错,处理调用错误
        ToastUtils.show("分享失败");
        // An intent the SDK cannot parse is reported to the user as a failed share.
        finish();
    }
}
