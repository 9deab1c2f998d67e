/*
 * Drives one screen that serves four flows picked by the "type" extra: register, reset password,
 * bind phone, and account register without a code. initView sets which views show and wires the
 * clicks. Each submit path checks the form fields and then calls one BasicPresenter request. The
 * presenter answers through the BasicContract.View callbacks here, which either chain the next
 * request, start the resend countdown or finish the screen. The fields type and isPhone, set in
 * initView and clickView, decide which check path and request a button press uses, and the shared
 * Handler with time runs the code-resend countdown.
 */
package com.seldebex.box.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldebex.box.R;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.BasicContract;
import com.seldebex.box.databinding.ActivityBasicBinding;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.presenter.BasicPresenter;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class BasicActivity extends BaseActivity<BasicPresenter, ActivityBasicBinding> implements BasicContract.View {
    /**
     * Stays 0 when the activity starts without extras, or when the extras lack "type", because
     * getInt then returns 0; btClick has no case for 0, so the submit button does nothing.
     */
    private int type = 0;//注册1、重置密码
    //为"1"时通过setResult返回结果
    private String isAPPHeZi ="0";

    @Override
    protected ActivityBasicBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityBasicBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        // With no extras, no branch below runs, so every view keeps its layout visibility and
        // isPhone stays true.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type");
            // Bundle.getString returns null when the key is missing, so this can become null;
            // getReg and getBindPhone check for null before comparing it with "1".
            isAPPHeZi = extras.getString("isAPPHeZi");
            if (type == 1) {//注册
                bd.linAgree.setVisibility(View.VISIBLE);
                bd.linBottom.setVisibility(View.GONE);
                bd.edPwd.setVisibility(View.VISIBLE);
                bd.edRepwd.setVisibility(View.VISIBLE);
                bd.linerTitle.setVisibility(View.GONE);
                bd.linerRegTitle.setVisibility(View.VISIBLE);
                bd.edAccount.setVisibility(View.GONE);
                bd.tvReg.setText("注册");
                // Selects the phone tab and clears all inputs, so registration starts in
                // phone-plus-code mode until linAccountReg is tapped.
                clickView(true);
            } else if (type == 2) {//重置密码
                bd.linerTitle.setVisibility(View.GONE);
                bd.linerRegTitle.setVisibility(View.VISIBLE);
                bd.tvPhone.setText("手机找回");
                bd.tvAccount.setText("账号找回");
                bd.linAgree.setVisibility(View.GONE);
                bd.linBottom.setVisibility(View.VISIBLE);
                bd.edPwd.setVisibility(View.VISIBLE);
                bd.edRepwd.setVisibility(View.VISIBLE);
                bd.linerCode.setVisibility(View.VISIBLE);
                bd.tvReg.setText("找回");
                // In reset mode clickView also shows or hides edAccount, because account recovery
                // needs both an account and a phone number.
                clickView(true);
            } else if (type == 3) {//绑定手机号
                bd.tvTitleDesc.setText(getResources().getString(R.string.bind_phone));
                bd.tvReg.setText(getResources().getString(R.string.bind_phone));
                bd.edPwd.setVisibility(View.GONE);
                bd.edRepwd.setVisibility(View.GONE);
                bd.linAgree.setVisibility(View.GONE);
                bd.linBottom.setVisibility(View.GONE);
                bd.linerTitle.setVisibility(View.VISIBLE);
                bd.linerRegTitle.setVisibility(View.GONE);
                bd.linerCode.setVisibility(View.VISIBLE);
                bd.edAccount.setVisibility(View.GONE);
                bd.tvReg.setText("绑定");
            } else if( type ==4 ){
                //注册（不显示验证码）
                bd.linerTitle.setVisibility(View.GONE);
                bd.linerRegTitle.setVisibility(View.VISIBLE);
                bd.linAgree.setVisibility(View.VISIBLE);
                bd.linBottom.setVisibility(View.GONE);
                bd.edPwd.setVisibility(View.VISIBLE);
                bd.edRepwd.setVisibility(View.VISIBLE);
                bd.linerTitle.setVisibility(View.GONE);
                bd.linerRegTitle.setVisibility(View.VISIBLE);
                bd.linerCode.setVisibility(View.GONE);
                bd.edAccount.setVisibility(View.GONE);
                bd.tvReg.setText("注册");
            }
        }

        // Tab taps only change the mode and the fields; no request is sent until tvSend or tvReg
        // is pressed.
        bd.linPhoneReg.setOnClickListener(v -> {
            clickView(true);
        });

        bd.linAccountReg.setOnClickListener(v -> {
            clickView(false);
        });

        // The phone check runs in both branches, because a code is always sent to a phone number,
        // whether directly or for an account.
        bd.tvSend.setOnClickListener(v -> {
            String phone = bd.edPhone.getText().toString().trim();
            if (isPhone) {
                if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
                    showToast("请填写正确的手机号");
                    return;
                }
                showLoading();
                mPresenter.sendCode(phone);
            } else {
                String account = bd.edAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("请填写账号");
                    return;
                }
                if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
                    showToast("请填写正确的手机号");
                    return;
                }
                showLoading();
                mPresenter.accountIsBind(account);
            }
        });

        // The selected state of igAgree acts as the agreement checkbox; regAccount and regPhone
        // refuse to submit while it is not selected.
        bd.igAgree.setOnClickListener(v -> bd.igAgree.setSelected(!bd.igAgree.isSelected()));

        bd.tvReg.setOnClickListener(v -> {
            btClick();
        });

        // Opens a fresh instance in registration mode (type 1) and closes this one; the new bundle
        // has no "isAPPHeZi", so that instance gets null there and takes the non-result exit in
        // getReg.
        bd.tvGoReg.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            goToActivity(BasicActivity.class, bundle);
            finishThis();
        });

        bd.header.headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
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
    }


    //页面切换
    private void clickView(boolean isPhone) {
        // Must be set before the branches below, since btClick and the tvSend handler later read
        // this field to choose the phone or account path.
        this.isPhone = isPhone;
        // Reset mode keeps edPhone as a phone field and shows edAccount separately; the other
        // modes reuse edPhone itself for either a phone or an account.
        if (type == 2) {//重置密码切换手机号还是账号
            if (isPhone) {
                bd.edAccount.setVisibility(View.GONE);
                bd.vwPhone.setVisibility(View.VISIBLE);
                bd.vwAccount.setVisibility(View.GONE);
                setBold(bd.tvPhone, true);
                setBold(bd.tvAccount, false);
            } else {
                bd.edAccount.setVisibility(View.VISIBLE);
                bd.vwPhone.setVisibility(View.GONE);
                bd.vwAccount.setVisibility(View.VISIBLE);
                setBold(bd.tvPhone, false);
                setBold(bd.tvAccount, true);
            }
        } else {//登录/注册
            if (isPhone) {
                bd.edPhone.setHint("请输入手机号码");
                bd.linerCode.setVisibility(View.VISIBLE);
                bd.vwPhone.setVisibility(View.VISIBLE);
                bd.vwAccount.setVisibility(View.GONE);
                bd.edPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                setBold(bd.tvPhone, true);
                setBold(bd.tvAccount, false);
            } else {
                bd.edPhone.setHint("请输入账号");
                bd.linerCode.setVisibility(View.GONE);
                bd.vwPhone.setVisibility(View.GONE);
                bd.vwAccount.setVisibility(View.VISIBLE);
                bd.edPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                setBold(bd.tvPhone, false);
                setBold(bd.tvAccount, true);
            }
        }

        // Clearing every field on each switch stops text typed for one mode, such as an account
        // name, from being submitted as a phone number in the other.
        bd.edAccount.setText("");
        bd.edPhone.setText("");
        bd.edPwd.setText("");
        bd.edRepwd.setText("");
        bd.edCode.setText("");
    }

    /**
     * Fake bold bolds the tab text without another typeface, and the selected flag lets the tab's
     * drawable or color state follow the active tab.
     */
    private void setBold(TextView textView, boolean isBold) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(isBold);
        textView.setSelected(isBold);
    }

    /**
     * The request is chosen by two keys: type picks the flow and, for types 1 and 2, isPhone picks
     * the phone or account variant.
     */
    private void btClick() {
        switch (type) {
            case 1://注册登录
                if (isPhone) {//手机号注册
                    regPhone();
                } else {//账号注册
                    regAccount();
                }
                break;
            case 2://重置密码
                if (isPhone) {//手机号找回密码
                    findPwd();
                } else {//帐号找回密码
                    findPwdAccount();
                }
                break;
            case 3:
                bindPhone();
                break;
            case 4://注册（不显示验证码），即账号注册
                regAccount();
                break;
        }
    }


    /**
     * The checks run in order and stop at the first failure with its toast, so only one message
     * shows per press; the loading dialog opens only after every check passes.
     */
    private void regAccount() {
        String username = bd.edPhone.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        String rePwd = bd.edRepwd.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast("请填写正确的账号");
            return;
        }
        if (pwd.isEmpty()) {
            showToast("请填写密码");
            return;
        }
        if (rePwd.isEmpty()) {
            showToast("请再次填写密码");
            return;
        }

        if (!pwd.equals(rePwd)) {
            showToast("两次密码不一致");
            return;
        }

        if (!bd.igAgree.isSelected()) {
            showToast("请阅读并同意登录协议");
            return;
        }

        showLoading();
        // The code argument is empty because account registration has no verification step;
        // REG_TYPE_ACC tells the presenter which kind this is.
        mPresenter.regPhone(username,"",pwd, ConstantsX.REG_TYPE_ACC);
    }


    private void regPhone() {
        String phone = bd.edPhone.getText().toString().trim();
        String code = bd.edCode.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        String rePwd = bd.edRepwd.getText().toString().trim();
        if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
            showToast("请填写正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请填写验证码");
            return;
        }

        if (pwd.isEmpty()) {
            showToast("请填写密码");
            return;
        }
        if (rePwd.isEmpty()) {
            showToast("请再次填写密码");
            return;
        }

        if (!pwd.equals(rePwd)) {
            showToast("两次密码不一致");
            return;
        }

        if (!bd.igAgree.isSelected()) {
            showToast("请阅读并同意登录协议");
            return;
        }

        showLoading();
        // Success arrives in getReg and failure in onError; each one hides the loading dialog.
        mPresenter.regPhone(phone, code, pwd, ConstantsX.REG_TYPE_PHONE);
    }

    //重置密码
    private void findPwd() {
        String phone = bd.edPhone.getText().toString().trim();
        String code = bd.edCode.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        String rePwd = bd.edRepwd.getText().toString().trim();
        if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
            showToast("请填写正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请填写验证码");
            return;
        }
        if (pwd.isEmpty()) {
            showToast("请填写密码");
            return;
        }
        if (rePwd.isEmpty()) {
            showToast("请再次填写密码");
            return;
        }
        if (!pwd.equals(rePwd)) {
            showToast("两次密码不一致");
            return;
        }
        showLoading();
        // The new password is checked here but not sent yet; only phone and code are checked by
        // the server first, and getVerification reads the fields again to call resetPwd.
        mPresenter.verificationCode(phone, code);
    }


    private void findPwdAccount() {
        String account = bd.edAccount.getText().toString().trim();
        String phone = bd.edPhone.getText().toString().trim();
        String code = bd.edCode.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        String rePwd = bd.edRepwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请填写账号");
            return;
        }
        if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
            showToast("请填写正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请填写验证码");
            return;
        }
        if (pwd.isEmpty()) {
            showToast("请填写密码");
            return;
        }
        if (rePwd.isEmpty()) {
            showToast("请再次填写密码");
            return;
        }
        if (!pwd.equals(rePwd)) {
            showToast("两次密码不一致");
            return;
        }
        showLoading();
        // Starts a three-step chain: this check, then getVerificationAccount calling
        // changeAccountPwd, then getAccountPwd. The loading dialog stays open until the last step
        // or a failure.
        mPresenter.verificationAccountCode(account, phone, code);
    }

    private void bindPhone() {
        String phone = bd.edPhone.getText().toString().trim();
        String code = bd.edCode.getText().toString().trim();
        if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
            showToast("请填写正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请填写验证码");
            return;
        }
        showLoading();
        // Both values fall back to "" when nothing is stored, so the bind request is still sent
        // with an empty user id or token.
        String userId=SpUtils.getValue(SpConstants.UID,"");
        String token=SpUtils.getValue(SpConstants.TOKEN,"");
        mPresenter.bindPhone(userId, token,phone, code);

    }

    //发送手机验证码
    @Override
    public void getCode() {
        // The first tick fires after 50 ms so the label changes almost at once; disabling tvSend
        // stops a second request while the countdown runs.
        handler.sendMessageDelayed(Message.obtain(), 50);
        bd.tvSend.setEnabled(false);
        hideLoading();
    }

    //手机找回密码
    @Override
    public void getVerification() {
        // Reads phone and password from the fields again, so edits made while the check was in
        // flight are what get sent.
        String phone = bd.edPhone.getText().toString().trim();
        String pwd = bd.edPwd.getText().toString().trim();
        mPresenter.resetPwd(phone, pwd);
    }

    //重置成功
    @Override
    public void getReset() {
        hideLoading();
        showToast("重置密码成功");
        finishThis();
    }

    //注册成功
    @Override
    public void getReg(String data) {
        hideLoading();
        // Stores the returned data under the token key before the EventLogin post, so listeners
        // that read SpUtils see the new value.
        SpUtils.saveValue(data, SpConstants.TOKEN);
        showToast("登录成功");
        EventBus.getDefault().post(new EventLogin(true, data));
        // When the caller passed "1", the screen returns RESULT_OK with data_return="1" and closes
        // itself; otherwise it also closes LoginActivity so the user does not land back on it.
        if (isAPPHeZi!=null&&"1".equals(isAPPHeZi)){
            Intent intent = new Intent();
            intent.putExtra("data_return", "1");
            setResult(RESULT_OK, intent);
            finishThis();
        } else {
            finishThis();
            AppManager.getAppManager().finishActivity(LoginActivity.class);
        }
    }

    @Override
    public void getBindPhone() {
        hideLoading();
        showToast("登录成功");
        // The bind callback carries no data, so the event reuses the token already stored, the
        // same one bindPhone sent.
        String token=SpUtils.getValue(SpConstants.TOKEN,"");
        EventBus.getDefault().post(new EventLogin(true, token));
        if (isAPPHeZi!=null&&"1".equals(isAPPHeZi)){
            Intent intent = new Intent();
            intent.putExtra("data_return", "1");
            setResult(RESULT_OK, intent);
            finishThis();
        } else {
            finishThis();
            AppManager.getAppManager().finishActivity(LoginActivity.class);
        }
    }

    @Override
    public void onError(String mess) {
        hideLoading();
        showToast(mess);
    }

    //检测账号是否绑定手机号
    @Override
    public void onAccountIsBind(boolean isBind) {
        // The fields are checked again because the user could have changed them while
        // accountIsBind was pending; if a check fails here, the loading dialog is left open.
        if (isBind) {
            String phone = bd.edPhone.getText().toString().trim();
            String account = bd.edAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast("请填写账号");
                return;
            }
            if (phone.isEmpty() || !OftenUtils.validatePhoneNumber(phone)) {
                showToast("请填写正确的手机号");
                return;
            }
            mPresenter.sendCodeAccount(account, phone);
        } else {
            hideLoading();
            showToast("该账号没绑定手机号");
        }
    }

    //发送验证码
    @Override
    public void getCodeAccount() {
        // Same countdown start as getCode, for the account path.
        handler.sendMessageDelayed(Message.obtain(), 50);
        bd.tvSend.setEnabled(false);
        hideLoading();
    }

    //验证码验证结果
    @Override
    public void getVerificationAccount(boolean isRight) {
        // A wrong code ends the chain here; a right code goes straight on to the password change
        // without closing the loading dialog.
        if (isRight) {
            String account = bd.edAccount.getText().toString().trim();
            String pwd = bd.edPwd.getText().toString().trim();
            mPresenter.changeAccountPwd(account, pwd);
        } else {
            hideLoading();
            showToast("验证码错误");
        }
    }

    //重置密码
    @Override
    public void getAccountPwd(boolean isSuccess) {
        // Failure keeps the screen open with the form still filled in, so the user can retry.
        hideLoading();
        if (isSuccess) {
            showToast("重置密码成功");
            finishThis();
        } else {
            showToast("修改失败");
        }
    }


    /**
     * Starts true, and types 3 and 4 never call clickView themselves, so those modes start on the
     * phone path; type 4 still registers through regAccount, which needs no code.
     */
    private boolean isPhone = true;
    /**
     * Seconds left in the resend countdown; each handler tick takes one away before showing it.
     */
    private int time = 60;
    /**
     * Each message is one tick: from 60 the first tick shows 59s, and ticks repeat each second
     * until the tick that reaches 0 restores the button, about 59 seconds after the code is sent.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            time--;
            if (time > 0) {
                bd.tvSend.setText("已发送（" + time + "s）");
                handler.sendMessageDelayed(Message.obtain(), 1000);
                bd.tvSend.setSelected(true);
            } else {
                bd.tvSend.setText("重新发送");
                // Resetting to 60 lets the next getCode or getCodeAccount start a full countdown
                // again.
                time = 60;
                // Drops any tick still queued, so a finished countdown cannot run once more.
                handler.removeCallbacksAndMessages(null);
                bd.tvSend.setSelected(false);
                bd.tvSend.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes queued ticks so handleMessage does not touch the binding views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
