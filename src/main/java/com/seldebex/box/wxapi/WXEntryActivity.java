/*
 * Receives WeChat's callbacks. Each intent, whether it arrives at creation or is redelivered
 * later, goes to the WeChat API's handleIntent, which calls back onReq or onResp. A successful
 * authorization stores its code and posts an EventWxCode but leaves the page open. A request, a
 * failed or other response, or an intent WeChat does not handle closes the page.
 */
package com.seldebex.box.wxapi;

import android.content.Intent;
import android.view.LayoutInflater;

import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.databinding.ActivityWxentryBinding;
import com.seldebex.box.model.EventWxCode;
import com.seldebex.box.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页。授权成功时保存 code 并通知 LoginActivity，页面保持打开直到登录流程结束
 * （LoginActivity 通过 AppManager 关闭）；其他结果直接关闭。
 */
public class WXEntryActivity extends ViewBindingActivity<ActivityWxentryBinding> implements IWXAPIEventHandler {

    @Override
    protected ActivityWxentryBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityWxentryBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent that is not from WeChat has nothing to answer.
        if (!AppApplication.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat get no answer; the page simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // LoginActivity reads the code from preferences when the event arrives.
            SpUtils.saveValue(((SendAuth.Resp) baseResp).code, ConstantsX.WX_CODE);
            EventBus.getDefault().post(new EventWxCode(true));
        } else {
            finish();
        }
    }
}
