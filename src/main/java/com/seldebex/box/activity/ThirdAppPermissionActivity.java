/*
 * Runs the screen where another app asks to use this app's signed-in account, and returns the
 * user's profile to that app by broadcast. initData reads the requested action and package, checks
 * the network, wires the two buttons and asks for storage permission; once that is granted,
 * checkLogin starts a chain: the stored token goes to the presenter, getUid caches the uid and
 * requests the profile, and getUserInfo caches the profile and marks the token valid. Only after
 * that chain does a login tap call setResultValue. Cancelling by button or back key broadcasts
 * code 2 on the same action.
 */
package com.seldebex.box.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.api.GetUserApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.ThirdAppPermissionContract;
import com.seldebex.box.databinding.ActivityThirdAppPermissionBinding;
import com.seldebex.box.presenter.ThirdAppPermissionPresenter;
import com.seldebex.box.utils.AppConfig;
import com.seldebex.box.utils.DeviceUtil;
import com.seldebex.box.utils.LoadingDialog;
import com.seldebex.box.utils.MyUtil;
import com.seldebex.box.utils.SpUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class ThirdAppPermissionActivity extends BaseActivity<ThirdAppPermissionPresenter, ActivityThirdAppPermissionBinding> implements ThirdAppPermissionContract.View {
    private String action;
    private String userPackageName;
    /**
     * Starts true and only getUserInfo sets it false; checkLogin resets it to true, so a login tap
     * while a lookup is still in flight starts checkLogin again instead of sending stale data.
     */
    private boolean isTokenInvalid=true;

    @Override
    protected ActivityThirdAppPermissionBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityThirdAppPermissionBinding.inflate(inflater);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        super.initData();
        // 获取从第三方APP传递过来的数据
        Intent intent = getIntent();
        // Intent extras are read after the URI query, so a non-null extra replaces the query
        // value; for example, a query action and an "action" extra both present leaves the extra's
        // value.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                action = data.getQueryParameter("action");
                userPackageName = data.getQueryParameter("user_app_name");
            }
            if (intent.getStringExtra("action") != null) {
                action = intent.getStringExtra("action");
            }
            if (intent.getStringExtra("userPackageName") != null) {
                userPackageName = intent.getStringExtra("userPackageName");
            }

        }
        // This check comes before any view is filled, so without a network the screen closes with
        // only a toast and no cancel broadcast.
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtils.show("请先设置网络连接!");
            finish();
            return;
        }
        // userPackageName may still be null here if neither the URI nor the extras carried it, and
        // String.format then prints "null".
        bd.thirdPermissionThirdAppName.setText(String.format("%s申请获取权限", userPackageName));
        bd.thirdPermissionAppName.setText(MyUtil.getAppName(this));
        bd.thirdPermissionAppLogo.setImageDrawable(MyUtil.getAppLogo(this));

        bd.thirdPermissionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("code", 2);
                sendBroadcast(intent);
                finish();
            }
        });
        bd.thirdPermissionLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid token means profile data is already cached in AppConfig, so the result
                // can be sent at once; otherwise the lookup chain is rerun.
                if (!isTokenInvalid) {
                    LoadingDialog.showLoading(ThirdAppPermissionActivity.this, "授权登录中...");
                    setResultValue();
                } else {
                    checkLogin();
                }
            }
        });
        //申请系统权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // Both storage permissions must be granted; refusing closes the screen without
                    // the code 2 broadcast.
                    if (granted) {
                        mPresenter.getMessage();
                        checkLogin();

                    } else {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Does the same as the two listeners set in initData, keyed by view id.
        int id = v.getId();
        if (id == R.id.third_permission_back) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("code", 2);
            sendBroadcast(intent);
            finish();
        } else if (id == R.id.third_permission_login) {
            if (!isTokenInvalid) {
                LoadingDialog.showLoading(ThirdAppPermissionActivity.this, "授权登录中...");
                setResultValue();
            } else {
                checkLogin();
            }

        }
    }

    private void setResultValue() {
        // The loading dialog is hidden before the package check, so an early finish also leaves no
        // dialog showing.
        hideLoading();
        // The user's data goes only to the app named in the request, and only when that app is the
        // one that started this screen (for a result); getCallingPackage is null otherwise.
        if (userPackageName == null || !userPackageName.equals(getCallingPackage())) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        // Limiting the broadcast to the requesting package keeps the profile extras from reaching
        // any other receiver of the action.
        intent.setPackage(userPackageName);
        intent.putExtra("code", 1);
        intent.putExtra("account", AppConfig.getAccount());
        intent.putExtra("password", AppConfig.getAccount());
        intent.putExtra("token", AppConfig.getToken());
        intent.putExtra("uid", AppConfig.getUid());
        intent.putExtra("nickName", AppConfig.getNickName());
        intent.putExtra("headerImg", AppConfig.getHeaderImg());
        intent.putExtra("city", AppConfig.getCity());
        intent.putExtra("address", AppConfig.getAddress());
        // Sex is sent as text: a stored 0 maps to "男", and every other value, including unknown
        // ones, maps to "女".
        intent.putExtra("sex", AppConfig.getSex()==0?"男":"女");
        intent.putExtra("age", AppConfig.getAge());
        intent.putExtra("phone", AppConfig.getPhone());
        intent.putExtra("email", AppConfig.getEmail());
        intent.putExtra("weChat", AppConfig.getWeChat());
        intent.putExtra("qq", AppConfig.getQq());
        intent.putExtra("vipLevel", AppConfig.getVipLevel());
        intent.putExtra("coin", AppConfig.getCoin());
        intent.putExtra("integral", AppConfig.getIntegral());
        intent.putExtra("count", AppConfig.getCount());
        intent.putExtra("isFcm", AppConfig.isIsFcm());
        intent.putExtra("isStarVip", AppConfig.isIsStarVip());
        intent.putExtra("isPayPwd", AppConfig.isIsPayPwd());
        sendBroadcast(intent);
        finish();
    }

    //判断是否登录过
    private void checkLogin() {
        isTokenInvalid=true;
        // An empty stored token (the default) means no sign-in yet, so the login screen is opened
        // with request code 1; its result comes back to onActivityResult.
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        if ("".equals(token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isAPPHeZi","1");
            startActivityForResult(intent, 1);
        } else {
            mPresenter.getUid(token);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 获取登录页返回的结果
            if (resultCode == RESULT_OK) {
                // Getting "1" means login succeeded, so checkLogin runs again with the newly
                // stored token; any other value leaves the screen waiting.
                String returnedData = data.getStringExtra("data_return");
                if (returnedData.equals("1")) {
                    checkLogin();
                } else if (returnedData.equals("0")) {
                }
            }
        }
    }

    // 点击返回键时，通知第三方APP并关闭此页面
    @Override
    public void onBackPressed() {
        // The base handling runs first, and the cancel broadcast is still sent afterward on the
        // same action.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("code", 2);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void getUserInfo(GetUserApi.GetUserBean user) {
        isTokenInvalid=false;
        // Only the account label depends on whether the name is empty; every profile field is
        // copied into AppConfig either way.
        if (MyUtil.isEmpty(user.getData().getXy_uname())) {
            bd.thirdPermissionAccount.setText("暂无登录记录，请前往盒子登录");
        } else {
            bd.thirdPermissionAccount.setText(String.format("登录账号：%s", user.getData().getXy_uname()));
        }
        AppConfig.setAccount(user.getData().getXy_uname());
        AppConfig.setNickName(user.getData().getXy_nickname());
        AppConfig.setHeaderImg(user.getData().getXy_userface());
        AppConfig.setSex(user.getData().getXy_sex());
        AppConfig.setAge(user.getData().getXy_age());
        AppConfig.setBirthday(user.getData().getXy_birthday());
        AppConfig.setWeChat(user.getData().getXy_wechat());
        AppConfig.setQq(user.getData().getXy_qq());
        AppConfig.setEmail(user.getData().getXy_email());
        AppConfig.setPhone(user.getData().getXy_phone());
        AppConfig.setCity(user.getData().getXy_city());
        AppConfig.setAddress(user.getData().getXy_address());
        AppConfig.setVipLevel(user.getData().getXy_level());
        AppConfig.setExp(user.getData().getXy_exp());
        AppConfig.setCoin(user.getData().getXy_coin());
        AppConfig.setIntegral(user.getData().getXy_score());
        AppConfig.setCount(user.getData().getXy_point());
        // Only an exact state of 1 counts as star VIP; 0, 2 or any other value clears the flag.
        if (user.getData().getXy_svip_state() == 1) {
            AppConfig.setIsStarVip(true);
        }else {
            AppConfig.setIsStarVip(false);
        }
        // The pay-password flag is set only when the string is exactly "1".
        if (user.getData().getXy_paypwd().equals("1")) {
            AppConfig.setIsPayPwd(true);
        }else {
            AppConfig.setIsPayPwd(false);
        }
    }

    @Override
    public void onError(String msg, String type, int httpType) {
        hideLoading();
        // Clearing the token means the next login tap, still seeing isTokenInvalid as true,
        // reaches checkLogin with an empty token and opens the login screen. For example, an
        // expired token fails here, and one tap later the user is asked to sign in.
        SpUtils.saveValue("", SpConstants.TOKEN);
        AppConfig.setToken("");
    }

    @Override
    public void getUid(TokenUidApi.tokenBean response) {
        if (response!=null) {
            String uid = response.getUid();
            if (response.getIsFcm() == 1) {
                AppConfig.setIsFcm(true);
            } else {
                AppConfig.setIsFcm(false);
            }
            SpUtils.saveValue(uid, SpConstants.UID);
            // The token is read back from storage rather than passed in, since this callback only
            // carries the uid and the FCM flag.
            String token = SpUtils.getValue(SpConstants.TOKEN, "");
            AppConfig.setUid(uid);
            AppConfig.setToken(token);
            // This second request ends in getUserInfo, which is the step that marks the token
            // valid.
            mPresenter.getUserInfo(uid, token);
        }
    }

}
