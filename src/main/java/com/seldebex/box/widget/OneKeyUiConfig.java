/*
 * Configures a PhoneNumberAuthHelper one-tap login page for a hosting ViewBindingActivity.
 * configAuthPage installs a listener for the page's built-in controls, registers two custom xml
 * layouts, a back header and an other-login button, and sets the page's look through AuthUIConfig.
 * The default back control and both custom buttons close the page with quitLoginPage and then
 * finish the host activity. goType decides whether the other-login button opens LoginActivity
 * first.
 */
package com.seldebex.box.widget;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.constants.HttpUrl;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 一键登录UI的配置的封装
 */
public class OneKeyUiConfig<T extends ViewBinding> {
    private final String TAG = "一键登录页面";
    private final ViewBindingActivity<T> mActivity;
    private final PhoneNumberAuthHelper mAuthHelper;
    /**
     * When true, the other-login button only closes the page and host.
     */
    private final boolean goType;

    public OneKeyUiConfig(ViewBindingActivity<T> mActivity, PhoneNumberAuthHelper mAuthHelper, boolean goType) {
        this.mActivity = mActivity;
        this.mAuthHelper = mAuthHelper;
        this.goType = goType;
    }
    public void configAuthPage() {
        // 授权页点击事件回调
        mAuthHelper.setUIClickListener((code, context, jsonString) -> {
            JSONObject jsonObj;
            try {
                // An empty payload leaves jsonObj null, while unparsable text becomes an empty
                // object, so optBoolean reads false and optString reads an empty string.
                jsonObj = (TextUtils.isEmpty(jsonString) ? null : new JSONObject(jsonString));
            } catch (JSONException ignored) {
                jsonObj = new JSONObject();
            }
            // Codes arrive as strings; only the default back button closes anything, and the other
            // cases log or show a toast.
            switch (code) {
                case "700000":
                    Log.e(TAG, "点击了授权页默认返回按钮");
                    // Quits the SDK page before finishing the host activity, the same pair that
                    // the custom header_back button runs.
                    mAuthHelper.quitLoginPage();
                    mActivity.finishThis();
                    break;
                case "700001":
                    Log.e(TAG, "点击了授权页默认切换其他登录方式");
                    break;
                case "700002":
                    // Shows the app's own prompt when login is pressed with the terms unchecked,
                    // while the SDK's login-button toast is hidden in the UI config below.
                    if (!jsonObj.optBoolean("isChecked")){
                        ToastUtils.show("同意服务条款才可以登录");
                    }
                    break;
                case "700003":
                    Log.e(TAG, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                    break;
                case "700004":
                    Log.e(TAG, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                    break;
                default:
                    break;
            }
        });

        // 移除授权页的一些配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both removals run before the adds, so calling configAuthPage again replaces the custom
        // layouts instead of registering them a second time.
        mAuthHelper.removeAuthRegisterViewConfig();

        // 自定义授权页面控件在AuthRegisterXmlConfig的xml中，其余在AuthUIConfig中
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()     //开始自定义控件
                .setLayout(R.layout.one_key_back, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById searches the view inflated for this delegate, so
                        // header_back must exist in one_key_back.
                        findViewById(R.id.header_back).setOnClickListener(v -> {
                            mAuthHelper.quitLoginPage();
                            mActivity.finishThis();
                        });
                    }
                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.one_key_other_login, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // other_login must exist in one_key_other_login; the handler always closes
                        // the page and host, opening LoginActivity first only when goType is
                        // false.
                        findViewById(R.id.other_login).setOnClickListener(v -> {
                            if (!goType){  //点其他登录方式转登录页面 且目前还是一键页(从登录页面转过来的一键登录就不需要转登录页面)
                                mActivity.goToActivity(LoginActivity.class);
                            }
                            mAuthHelper.quitLoginPage();
                            mActivity.finishThis();
                        });
                    }
                })
                .build());


        // 授权页的一些配置
        int screenOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // On API 26 exactly the page uses SCREEN_ORIENTATION_BEHIND, taking the orientation of the
        // activity beneath it; every other level uses sensor portrait. The terms checkbox starts
        // unchecked, so the 700002 branch above handles a login press made before the user agrees.
        // The switch-number button, navigation bar and slogan are hidden, and the two app
        // agreements link to the HttpUrl addresses.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", HttpUrl.yhxy_url)              //隐私1
                .setAppPrivacyTwo("《隐私政策》", HttpUrl.yszc_url)              //隐私2
                .setAppPrivacyColor(
                        Color.GRAY,                            //协议文字前半部分的颜色
                        Color.parseColor("#ff3737"))         //协议文字后半部分的颜色(这个属于协议内的小字体)
                .setSwitchAccHidden(true)                              //不使用切换号码按钮
                .setLogBtnToastHidden(true)                            //隐藏登录按钮的toast提示
                .setNavHidden(true)
                .setLightColor(true)
                .setStatusBarColor(Color.parseColor("#ffffff"))      //状态栏颜色
                .setSloganHidden(true)                                 //隐藏slogan标识
                .setLogBtnText("本机一键登录")                             //登录按钮文字
                .setLogBtnHeight(40)                                   //登录按钮高度
                .setLogBtnBackgroundPath("shape_12c0cc_5")             //登录按钮背景
                .setLogBtnOffsetY(331)                                 //登录按钮的上边界
                .setLogBtnMarginLeftAndRight(15)                       //登录按钮的左右边界
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckedImgDrawable(mActivity.getDrawable(R.mipmap.tick_true))
                .setUncheckedImgDrawable(mActivity.getDrawable(R.mipmap.tick_false))
                .setPrivacyState(false)                                //Checkbox默认不勾选
                .setPrivacyTextSize(14)                                //协议字体大小
                .setPrivacyMargin(15)
                .setPrivacyOffsetX(4)
                .setScreenOrientation(screenOrientation)               //授权页面展示方向
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavReturnImgDrawable(mActivity.getDrawable(R.mipmap.icon_back))
                .setWebNavTextColor(Color.parseColor("#000000"))
                .create());
    }
}
