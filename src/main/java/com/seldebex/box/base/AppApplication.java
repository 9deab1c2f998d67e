package com.seldebex.box.base;

import android.app.Application;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.util.ALog;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.utils.SpUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.tauth.Tencent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * onCreate sets up only what every start needs. The push, QQ, WeChat and log set-ups are the init*
 * methods, which SplashActivity calls once the user has agreed to the privacy policy; at later
 * starts, with that consent stored, onCreate runs them with the other SDKs' set-up.
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private Tencent mTencent;
    private IWXAPI mWxApi;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SpUtils opens its store when first used, so MMKV has to be ready before anything else.
        MMKV.initialize(this);
        Aria.init(this);
        ToastUtils.init(this);
        if (SpUtils.getValue(SpConstants.IS_APPLY_PER, false)) {
            initUmengSDK();
            initTencent();
            initWeixin();
            DouYinOpenApiFactory.init(new DouYinOpenConfig(ConstantsX.DOU_YIN_KEY));
            MobSDK.init(this);
            MobSDK.submitPolicyGrantResult(true);
            initLog();
        }
    }

    //友盟推送：注册后保存设备token，登录注册请求都会带上
    public void initUmengSDK() {
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SpUtils.saveValue(deviceToken, SpConstants.DEVICE_TOKEN);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("Push", "注册失败：" + errCode + " " + errDesc);
            }
        });
    }

    //QQ登录
    public void initTencent() {
        mTencent = Tencent.createInstance(ConstantsX.QQ_APP_ID, this, "com.seldebex.box.fileprovider");
    }

    public Tencent getTencent() {
        return mTencent;
    }

    //微信登录
    public void initWeixin() {
        mWxApi = WXAPIFactory.createWXAPI(this, ConstantsX.WX_APP_ID, true);
        mWxApi.registerApp(ConstantsX.WX_APP_ID);
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }

    public void initLog() {
        Aria.get(this).getAppConfig().setLogLevel(ALog.LOG_LEVEL_VERBOSE);
    }
}
