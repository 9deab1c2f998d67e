/*
 * Runs the login screen, which offers five ways in: password, SMS code, QQ, WeChat and one-key
 * login. The activity calls LoginPresenter, and the presenter answers through the
 * LoginContract.View callbacks below, so each login is a chain of request-then-callback steps.
 * Token, uid and openId pass between steps through SpUtils preferences rather than parameters. QQ
 * goes listener → getQQInfo → checkTLogin → getTLogin → getUid → checkBindPhone → getBindPhone,
 * and WeChat goes onEventWx → getWToken → getWUser → checkTLogin and then the same tail. Each
 * successful end posts an EventLogin and, when the caller passed isAPPHeZi "1", returns
 * data_return "1" before closing.
 */
package com.seldebex.box.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.seldebex.box.R;
import com.seldebex.box.api.GetWxTokenApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.LoginContract;
import com.seldebex.box.databinding.ActivityLoginBinding;
import com.seldebex.box.dialog.AgreePhoneDialog;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.model.EventWxCode;
import com.seldebex.box.presenter.LoginPresenter;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;
import com.seldebex.box.wxapi.WXEntryActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Doubles as the contract view: presenter results come back through the overridden callbacks, and
 * screen taps go to onClick through initClick.
 */
public class LoginActivity extends BaseActivity<LoginPresenter, ActivityLoginBinding> implements LoginContract.View {
    private final String TAG = "LoginActivity";
    /**
     * Built once in setQQListener during initView and shared by the QQ login call and by
     * onActivityResult, which routes the SDK result into it.
     */
    private IUiListener listener;
    /**
     * Seconds left on the SMS resend countdown; reset to 60 when the countdown ends so the next
     * send starts over.
     */
    private int time = 60;
    /**
     * "1" means the screen was started for a result and must report data_return back; initView may
     * overwrite it with null when the extra is missing.
     */
    private String isAPPHeZi = "0";
    private AgreePhoneDialog<ActivityLoginBinding> agreeWriteReadDialog;

    /**
     * Each message is one countdown tick: getCode posts the first after 50 ms, so time goes 60→59
     * and shows "59s", then every tick reposts itself 1000 ms later until time reaches 0.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time > 0) {
                bd.tvSend.setText("已发送（" + time + "s）");
                // The next tick is queued before the view update so the countdown keeps running at
                // one-second steps.
                handler.sendMessageDelayed(Message.obtain(), 1000);
                bd.tvSend.setSelected(true);
            } else {
                bd.tvSend.setText("重新发送");
                time = 60;
                // Drops any queued tick so the countdown cannot resume after it finishes.
                handler.removeCallbacksAndMessages(null);
                bd.tvSend.setSelected(false);
                // Re-enables the send button that getCode disabled when the code was sent.
                bd.tvSend.setEnabled(true);
            }
        }
    };

    @Override
    protected ActivityLoginBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityLoginBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        // Created up front because showAgreeWriteRead reuses this one instance each time.
        agreeWriteReadDialog = new AgreePhoneDialog<>(this, this);
        // Needed so onEventWx receives the WeChat authorisation result; paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        bd.header.headerRight.setVisibility(View.VISIBLE);
        bd.header.headerRight.setText("去注册");
        // All three login options stay hidden unless their flags were stored as true, because each
        // read defaults to false.
        boolean qqOpen = SpUtils.getValue(SpConstants.QQ_OPEN, false);
        boolean wxOpen = SpUtils.getValue(SpConstants.WX_OPEN, false);
        boolean oneKeyOpen = SpUtils.getValue(SpConstants.ONE_KEY_OPEN, false);
        if (qqOpen) {
            bd.linQq.setVisibility(View.VISIBLE);
        } else {
            bd.linQq.setVisibility(View.GONE);
        }
        if (wxOpen) {
            bd.linWechat.setVisibility(View.VISIBLE);
        } else {
            bd.linWechat.setVisibility(View.GONE);
        }
        if (oneKeyOpen) {
            bd.linOneKey.setVisibility(View.VISIBLE);
        } else {
            bd.linOneKey.setVisibility(View.GONE);
        }
        // Starts in SMS-code mode, which also clears every input field.
        changeLogin(false);
        // The listener must exist before a QQ tap or onActivityResult uses it.
        setQQListener();
        initClick(bd.header.headerBack, bd.header.headerRight, bd.changeLogin, bd.tvForgetPwd,
                bd.linQq, bd.linWechat, bd.linMicroblog, bd.tvLogin, bd.igAgree, bd.linOneKey);
        bd.tvSend.setOnClickListener(v -> {
            String phone = bd.edAccountYzm.getText().toString().trim();
            // Rejects an empty number before the format check, so either case gives the same
            // toast.
            if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
                showToast("请填写正确的手机号");
                return;
            }
            showLoading();
            // On success the presenter calls getCode, which starts the countdown and disables this
            // button.
            mPresenter.sendCode(phone);
        });
        bd.tvAgreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yhxy_url);
            goToActivity(AgreementActivity.class, bundle);
        });
        bd.tvPrivacy.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yszc_url);
            goToActivity(AgreementActivity.class, bundle);
        });
        Intent intent = getIntent();
        if (intent != null) {
            isAPPHeZi = intent.getStringExtra("isAPPHeZi");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // If a token is already stored, initToken asks for the uid, and getUid2 then closes the
        // screen as logged in.
        initToken();
    }

    public void initToken() {
        String value = SpUtils.getValue(SpConstants.TOKEN, "");
        // An empty string is the stored default and means no earlier login.
        if (!value.equals("")) {
            mPresenter.getUid2(value);
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle serves every branch; only the branches that open another screen fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.change_login:
                // Selected means password mode, so the toggle flips between password and SMS-code
                // entry.
                changeLogin(!bd.changeLogin.isSelected());
                break;
            case R.id.header_back:
                // Reports "0" to the caller, meaning the user left without logging in.
                if (isAPPHeZi != null && "1".equals(isAPPHeZi)) {
                    Intent data = new Intent();
                    data.putExtra("data_return", "0");
                    setResult(RESULT_OK, data);
                }
                finishThis();
                break;
            case R.id.header_right:
                bundle.putInt("type", 1);
                bundle.putString("isAPPHeZi", "1");
                // Request code 1 is matched in onActivityResult; passing isAPPHeZi "1" lets the
                // registration screen hand its result back here.
                goToActivity(BasicActivity.class, bundle, 1);
                break;
            case R.id.ig_agree:
                bd.igAgree.setSelected(!bd.igAgree.isSelected());
                break;
            case R.id.tv_forget_pwd:
                bundle.putInt("type", 2);
                goToActivity(BasicActivity.class, bundle);
                break;
            case R.id.lin_one_key:
                // This flag is set after the user accepts the dialog, so the dialog shows only
                // until the first acceptance.
                boolean isSy = SpUtils.getValue(SpConstants.IS_PHONE_PER, false);
                if (!isSy) {
                    showAgreeWriteRead();
                } else {
                    if (OftenUtils.isNetConnected()) {
                        bundle.putBoolean("goType", true);
                        goToActivity(OneKeyLoginActivity.class, bundle);
                    } else {
                        showToast("请打开移动网络");
                    }
                }
                break;
            case R.id.lin_qq:
                //没勾选通意协议
                if (!bd.igAgree.isSelected()) {
                    showToast("请阅读并同意登录协议");
                    return;
                }
                if (!OftenUtils.isInstallApp(LoginActivity.this, ConstantsX.QQ_PACKAGE)) {
                    showToast("请先安装QQ");
                    return;
                }
                // Logs out any existing QQ session so login always runs a fresh authorisation.
                if (AppApplication.getInstance().getTencent().isSessionValid()) {
                    AppApplication.getInstance().getTencent().logout(this);
                }
                // The QQ result arrives through onActivityResult, which hands it to listener.
                AppApplication.getInstance().getTencent().login(this, "all", listener);
                break;
            case R.id.lin_wechat:
                //没勾选通意协议
                if (!bd.igAgree.isSelected()) {
                    showToast("请阅读并同意登录协议");
                    return;
                }
                if (!OftenUtils.isInstallApp(LoginActivity.this, ConstantsX.WX_PACKAGE)) {
                    showToast("请先安装微信");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The WeChat reply is not returned here; it arrives as an EventWxCode, and
                // onEventWx then reads the code from preferences.
                req.scope = "snsapi_userinfo";
                req.state = "";
                AppApplication.getInstance().getWxApi().sendReq(req);
                break;
            case R.id.tv_login:
                // Selected toggle means password fields are visible, so it validates those;
                // otherwise it validates the SMS-code fields.
                if (bd.changeLogin.isSelected()) {
                    checkLogin();
                } else {
                    checkLoginAccount();
                }
                break;
        }
    }

    public void showAgreeWriteRead() {
        // The listener is set again on each call, replacing the previous one before the dialog is
        // shown.
        agreeWriteReadDialog.setDialogListener(new AgreePhoneDialog.OnDialogListener() {
            @Override
            public void onAgree() {
                agreeWriteReadDialog.dismiss();
                RxPermissions rxPermissions = new RxPermissions(LoginActivity.this);
                rxPermissions
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(granted -> {
                            // Saved before the grant is checked, so even a denial stops the dialog
                            // from appearing again.
                            SpUtils.saveValue(true, SpConstants.IS_PHONE_PER);
                            if (granted) {
                                if (OftenUtils.isNetConnected()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("goType", true);
                                    goToActivity(OneKeyLoginActivity.class, bundle);
                                } else {
                                    showToast("请打开移动网络");
                                }
                            } else {
                                // A denied permission closes the whole login screen.
                                finish();
                            }
                        });
            }

            @Override
            public void onDisAgree() {
                agreeWriteReadDialog.dismiss();
            }
        });
        agreeWriteReadDialog.show();
    }

    //验证码登录
    private void checkLoginAccount() {
        String phone = bd.edAccountYzm.getText().toString().trim();
        String yzm = bd.edPwdYzm.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("账号不能为空");
            return;
        }
        if (yzm.isEmpty()) {
            showToast("验证码不能为空");
            return;
        }
        if (!bd.igAgree.isSelected()) {
            showToast("请阅读并同意登录协议");
            return;
        }
        showLoading();
        mPresenter.getCodeLogin(phone, yzm);
    }

    //切换登录类型
    private void changeLogin(boolean isAccount) {
        if (isAccount) {
            //账号登录
            bd.changeLogin.setSelected(true);
            bd.edAccountYzm.setVisibility(View.GONE);
            bd.edPwdYzm.setVisibility(View.GONE);
            bd.tvSend.setVisibility(View.GONE);
            bd.edAccount.setVisibility(View.VISIBLE);
            bd.edPwd.setVisibility(View.VISIBLE);
            bd.changeLogin.setText("验证码登录");
        } else {
            //验证码登录
            bd.changeLogin.setSelected(false);
            bd.tvSend.setVisibility(View.VISIBLE);
            bd.edAccountYzm.setVisibility(View.VISIBLE);
            bd.edPwdYzm.setVisibility(View.VISIBLE);
            bd.edAccount.setVisibility(View.GONE);
            bd.edPwd.setVisibility(View.GONE);
            bd.changeLogin.setText("账号登录");
        }
        // All four fields are cleared on every switch, including the first call from initView, so
        // text never carries over between modes.
        bd.edAccountYzm.setText("");
        bd.edAccount.setText("");
        bd.edPwdYzm.setText("");
        bd.edPwd.setText("");
    }

    //设置qq监听
    private void setQQListener() {
        listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.e(TAG, "登录成功");
                // The QQ SDK response is read as JSON text; access_token, expires_in and openid
                // are pulled out of it by key.
                String json = response.toString();
                String token = JsonUtils.getInfo(json, "access_token");
                String expires = JsonUtils.getInfo(json, "expires_in");
                String openId = JsonUtils.getInfo(json, "openid");
                // Stored because getQQInfo later reads the openId back from preferences, not from
                // this method.
                SpUtils.saveValue(openId, SpConstants.OPEN_ID);
                Log.e(TAG, "expires: " + expires);
                Log.e(TAG, "openId: " + openId);
                // The Tencent instance needs openId and token set before the presenter asks for
                // the QQ profile.
                AppApplication.getInstance().getTencent().setOpenId(openId);
                AppApplication.getInstance().getTencent().setAccessToken(token, expires);
                showLoading();
                mPresenter.getQQInfo();
            }

            @Override
            public void onError(UiError e) {
                // Failures and cancels are only logged; no loading indicator is up yet, so nothing
                // needs hiding.
                Log.e(TAG, "登录失败" + e.errorDetail);
                Log.e(TAG, "登录失败" + e.errorMessage);
                Log.e(TAG, "登录失败" + e.errorCode);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "登录取消");
            }

            @Override
            public void onWarning(int i) {
            }
        };
    }

    //登录
    private void checkLogin() {
        String phone = bd.edAccount.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("账号不能为空");
            return;
        }
        if (pwd.isEmpty()) {
            showToast("请填写密码");
            return;
        }
        if (!bd.igAgree.isSelected()) {
            showToast("请阅读并同意登录协议");
            return;
        }
        showLoading();
        mPresenter.login(phone, pwd);
    }

    //获取qq信息
    @Override
    public void getQQInfo(int status, String response) {
        // Status 0 means the profile was fetched. Any other status carries an error message in
        // response and stops the flow.
        if (status == 0) {
            String nickName = JsonUtils.getInfo(response, "nickname");
            // Uses the openId saved in the listener's onComplete, which ties this profile to that
            // QQ account.
            String openID = SpUtils.getValue(SpConstants.OPEN_ID, "");
            mPresenter.checkTLogin(openID, ConstantsX.QQ, nickName);
        } else {
            hideLoading();
            showToast(response);
        }
    }

    //检测登录
    @Override
    public void getTLogin(String token) {
        // Saved first because getUid reads the token back from preferences to pass to
        // checkBindPhone.
        SpUtils.saveValue(token, SpConstants.TOKEN);
        mPresenter.getUid(token);
    }

    //获取Uid
    @Override
    public void getUid(TokenUidApi.tokenBean response) {
        // With a null response the chain stops here without any further callback.
        if (response != null) {
            String uid = response.getUid();
            SpUtils.saveValue(uid, SpConstants.UID);
            String token = SpUtils.getValue(SpConstants.TOKEN, "");
            mPresenter.checkBindPhone(uid, token);
        }
    }

    @Override
    public void getUid2(TokenUidApi.tokenBean response) {
        // The response content is not read; the stored token alone is broadcast as the login
        // result.
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        EventBus.getDefault().post(new EventLogin(true, token));
        if (isAPPHeZi != null && "1".equals(isAPPHeZi)) {
            Intent data = new Intent();
            data.putExtra("data_return", "1");
            setResult(RESULT_OK, data);
        }
        finishThis();
    }

    //已绑定手机，登录完成
    @Override
    public void getBindPhone() {
        showToast("登录成功");
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        EventBus.getDefault().post(new EventLogin(true, token));
        // Closes the WeChat callback screen if it is still open, so it does not stay on the back
        // stack.
        AppManager.getAppManager().finishActivity(WXEntryActivity.class);
        if (isAPPHeZi != null && "1".equals(isAPPHeZi)) {
            Intent data = new Intent();
            data.putExtra("data_return", "1");
            setResult(RESULT_OK, data);
        }
        finishThis();
    }

    //登录成功
    @Override
    public void getLogin(String token) {
        hideLoading();
        showToast("登录成功");
        SpUtils.saveValue(token, SpConstants.TOKEN);
        EventBus.getDefault().post(new EventLogin(true, token));
        if (isAPPHeZi != null && "1".equals(isAPPHeZi)) {
            Intent data = new Intent();
            data.putExtra("data_return", "1");
            setResult(RESULT_OK, data);
        }
        finishThis();
    }

    //获取wechatToken
    @Override
    public void getWToken(GetWxTokenApi.AccessToken response) {
        String token = response.getAccess_token();
        String openID = response.getOpenid();
        // Saved because getWUser reads the openId back from preferences when calling checkTLogin.
        SpUtils.saveValue(openID, SpConstants.OPEN_ID);
        mPresenter.getWUser(token, openID);
    }

    //获取wechat微信登录信息
    @Override
    public void getWUser(String nickName) {
        String openID = SpUtils.getValue(SpConstants.OPEN_ID, "");
        mPresenter.checkTLogin(openID, ConstantsX.WX, nickName);
    }

    @Override
    public void onError(String msg, String data, int handlerCode) {
        hideLoading();
        // Only handlerCode 1 with data "0" changes the flow: it closes the WeChat callback screen
        // and opens BasicActivity with type 3; every other error is only logged.
        if(handlerCode == 1){
            if(data.equals("0")){
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",3);
                goToActivity(BasicActivity.class,bundle);
            }else {
                Log.e(TAG, "登录失败" + msg);
            }
        }else {
            Log.e(TAG, "登录失败" + msg);
        }
    }

    //获取验证码
    @Override
    public void getCode() {
        // The first tick comes after 50 ms so the countdown text appears almost at once; the
        // button stays disabled until the countdown resets it.
        handler.sendMessageDelayed(Message.obtain(), 50);
        bd.tvSend.setEnabled(false);
        hideLoading();
    }

    //验证码登录
    @Override
    public void getCodeLogin(boolean status, String msg, String token) {
        hideLoading();
        // On failure the server message is shown, and the token stays unchanged.
        if (status) {
            showToast("登录成功");
            SpUtils.saveValue(token, SpConstants.TOKEN);
            EventBus.getDefault().post(new EventLogin(true, token));
            if (isAPPHeZi != null && "1".equals(isAPPHeZi)) {
                Intent data = new Intent();
                data.putExtra("data_return", "1");
                setResult(RESULT_OK, data);
            }
            finishThis();
        } else {
            showToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the registration screen opened from header_right; only data_return "1"
        // is passed on to this screen's caller, which closes this screen as logged in.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra("data_return").equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("data_return", "1");
                    setResult(RESULT_OK, intent);
                    finishThis();
                }
            }
        } else {
            // Every other request code goes to the Tencent SDK, which delivers the QQ login result
            // to listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == Constants.REQUEST_API) {
                if (resultCode == Constants.REQUEST_LOGIN) {
                    Tencent.handleResultData(data, listener);
                }
            }
        }

    }

    /**
     * 微信授权结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWx(EventWxCode event) {
        // A failed or cancelled authorisation is ignored; only success starts the token exchange.
        if (event.isSuccess()) {
            String wxCode = SpUtils.getValue(ConstantsX.WX_CODE, "");
            showLoading();
            mPresenter.getWToken(wxCode);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops queued countdown ticks so the handler does not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
