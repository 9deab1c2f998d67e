/*
 * Runs a one-tap phone-number login through the gateway auth SDK. initView reads goType, builds
 * the token listener and helper, configures the auth page and requests a token. When the SDK
 * reports code 600000, the token goes to the presenter, which answers through loginState. A
 * successful login saves the token, posts EventLogin and closes both the SDK page and this
 * activity. Token failures, the back key and onDestroy all quit the page or detach the listener,
 * so no callback outlives the activity.
 */
package com.seldebex.box.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.OneKeyContract;
import com.seldebex.box.databinding.ActivityOneKeyLoginBinding;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.presenter.OneKeyPresenter;
import com.seldebex.box.utils.SpUtils;
import com.seldebex.box.widget.OneKeyUiConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.greenrobot.eventbus.EventBus;

public class OneKeyLoginActivity extends BaseActivity<OneKeyPresenter, ActivityOneKeyLoginBinding> implements OneKeyContract.View {
    private final String TAG = "一键登录";

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Read from the "goType" extra and false when there are no extras; it chooses the failure path
     * and whether LoginActivity is also finished after a successful login.
     */
    private boolean goType;

    @Override
    protected ActivityOneKeyLoginBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityOneKeyLoginBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goType = bundle.getBoolean("goType");
        }
        // Must run before oneKeyLogin, because initTokenListener is what assigns
        // mPhoneNumberAuthHelper, and oneKeyLogin dereferences it at once.
        initTokenListener();
        oneKeyLogin();
    }


    /**
     * 创建一键登陆的监听者
     */
    private void initTokenListener() {
        // This listener is the only route by which the SDK hands results back to the activity;
        // success and failure both detach it once they finish.
        TokenResultListener tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String data) {
                try {
                    TokenRet ret = TokenRet.fromJson(data);
                    // 600001 (the authorization page opened) is only logged; it does not end the
                    // flow.
                    if ("600001".equals(ret.getCode())) {
                        Log.e("TAG", "唤起授权页成功：" + data);
                    }
                    if ("600000".equals(ret.getCode())) {
                        Log.e("TAG", "获取token成功：" + ret.getCode());
                        mPresenter.oneKeyLogin(ret.getToken());
                        // Detached right after the token is handed off, so later SDK callbacks no
                        // longer reach this activity; the server result comes back through
                        // loginState instead.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so the auth page and the listener both stay
                    // as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String data) {
                Log.e(TAG, "获取token失败：" + data);
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(data);
                    // Example: goType true with any code other than 700000 shows a toast. goType
                    // false opens LoginActivity. Code 700000 does neither. In every one of these
                    // cases the page is quit and the activity finishes.
                    if (goType) {
                        if (!"700000".equals(ret.getCode())) {
                            showToast("一键登录失败切换到其他登录方式");
                        }
                    } else {
                        if (!"700000".equals(ret.getCode())) {
                            goToActivity(LoginActivity.class);
                        }
                    }
                    // Reached only if fromJson succeeded; if parsing throws, the page and activity
                    // stay open, though the listener is still detached below.
                    mPhoneNumberAuthHelper.quitLoginPage();
                    finishThis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The helper is created bound to this listener; every later call in this class goes
        // through this instance.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(OneKeyLoginActivity.this, tokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
    }

    // 一键登陆
    private void oneKeyLogin() {
        // The page is configured through OneKeyUiConfig before getLoginToken is called, so the
        // page it opens uses that configuration; goType is passed in as well.
        mPhoneNumberAuthHelper.checkEnvAvailable();
        new OneKeyUiConfig<>(OneKeyLoginActivity.this, mPhoneNumberAuthHelper, goType).configAuthPage();
        mPhoneNumberAuthHelper.getLoginToken(OneKeyLoginActivity.this, 5000);
        mPhoneNumberAuthHelper.hideLoginLoading();
    }

    @Override
    public void loginState(boolean state, String msg, String token) {
        mPhoneNumberAuthHelper.hideLoginLoading();
        // Both conditions are needed: a true state with an empty token still counts as failure,
        // shows a toast and leaves the auth page open.
        if (state && !TextUtils.isEmpty(token)) {
            showToast("登录成功");
            // Stores the token with SpConstants.TOKEN and then broadcasts EventLogin carrying the
            // same token, so other screens learn of the login.
            SpUtils.saveValue(token, SpConstants.TOKEN);
            EventBus.getDefault().post(new EventLogin(true, token));
            mPhoneNumberAuthHelper.quitLoginPage();
            finishThis();
            // When opened with goType, also asks AppManager to finish LoginActivity, so the user
            // leaves both login screens at once.
            if (goType){
                AppManager.getAppManager().finishActivity(LoginActivity.class);
            }
        } else {
            showToast("登录失败");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back quits the SDK page and finishes the activity, then returns false without
                // calling super, so the base class never sees the back event.
                mPhoneNumberAuthHelper.quitLoginPage();
                finishThis();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator the SDK still shows once this activity is gone, and lets go
        // of this activity's listener, which no token callback may have detached yet.
        mPhoneNumberAuthHelper.hideLoginLoading();
        mPhoneNumberAuthHelper.setAuthListener(null);
    }

    private void initAliYunSDK() {
        TokenResultListener tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String data) {
                Log.e("TAG", "获取token成功");
                try {
                    TokenRet ret = TokenRet.fromJson(data);
                    if ("600001".equals(ret.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + data);
                    }
                    if ("600000".equals(ret.getCode())) {
                        Log.i("TAG", "获取token成功：" + ret.getCode());
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPresenter.oneKeyLogin(ret.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String data) {
                Log.e("TAG", "获取token失败：" + data);
                try {
                    TokenRet ret = TokenRet.fromJson(data);
                    showToast(ret.getMsg());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, tokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        if (isScreenOrientationPortrait(mContext)) { //判断手机是不是竖屏，因为授权页是根据不同的屏幕使用不同的配置
            AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                    .setSwitchAccHidden(true) //隐藏授权页面切换账号按钮
                    .setStatusBarHidden(true) //隐藏状态栏
                    .create();
            mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
        } else {
            AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                    .setSwitchAccHidden(true) //隐藏授权页面切换账号按钮
                    .setStatusBarHidden(true) //隐藏状态栏
                    //标语的y偏移
                    .setSloganOffsetY(30)
                    //掩码部分中的手机号控件相对元素顶部的偏移量
                    .setNumFieldOffsetY(70)
                    //自定义隐私条款控件相对元素底部的偏移量
                    .setPrivacyOffsetY_B(90)
                    //自定义登录按钮相对底部y的偏移量
                    .setLogBtnOffsetY_B(20)
                    .create();
            mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
        }
        mPhoneNumberAuthHelper.getLoginToken(mContext, 5000);
    }

    /**
     * 判断屏幕是否竖屏
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        // True only for ORIENTATION_PORTRAIT; landscape and an undefined orientation both return
        // false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
