/*
 * Drives the phone and account flows. Each method posts one request bound to mLifecycleOwner and,
 * on success, calls the matching mView method; every error goes to mView.onError with only the
 * message text. The first five methods, from sendCode to bindPhone, parse replies through
 * BaseHttpCallback, where code 1 means success, and the last four use the Box format. No state is
 * kept between calls beyond the inherited mView and mLifecycleOwner.
 */
package com.seldebex.box.presenter;

import com.hjq.http.EasyHttp;
import com.seldebex.box.api.AccountCodeApi;
import com.seldebex.box.api.AccountIsBindApi;
import com.seldebex.box.api.BindPhoneApi;
import com.seldebex.box.api.ChangeAccountPwdApi;
import com.seldebex.box.api.FindPwdApi;
import com.seldebex.box.api.RegApi;
import com.seldebex.box.api.SendCodeAccountApi;
import com.seldebex.box.api.SendCodeApi;
import com.seldebex.box.api.VerificationCodeApi;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.BasicContract;
import com.seldebex.box.okhttputils.BaseHttpCallback;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponse;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

public class BasicPresenter extends BasicContract.Presenter {

    /**
     * Nothing is prepared on attach, and every method builds its request afresh.
     */
    @Override
    public void onAttached() {

    }

    //发送验证码
    @Override
    public void sendCode(String mobile) {
        // The time is read once so that the time sent and the time signed are the same value.
        String time = OftenUtils.getTime();
        // The signature is built from that same time and the send-code type that are sent beside
        // it.
        EasyHttp.post(mLifecycleOwner).api(new SendCodeApi().setParam(
                OftenUtils.getPid(),
                mobile,
                ConstantsX.SEND_CODE_TYPE,
                time,
                OftenUtils.getSign(time,ConstantsX.SEND_CODE_TYPE))
        ).request(new BaseHttpCallback<BaseResponse<SendCodeApi.codeBean>>() {
            @Override
            public void onSuccess(BaseResponse<SendCodeApi.codeBean> result) {
                mView.getCode();
            }

            @Override
            public void onCodeError(String code, String msg) {
                // The error code is ignored; the view only gets the message text.
                mView.onError(msg);
            }
        });
    }

    //验证验证码
    @Override
    public void verificationCode(String mobile, String yzm) {
        // Unlike sendCode, this request sends only the mobile and the code, with no time or
        // signature.
        EasyHttp.post(mLifecycleOwner).api(new VerificationCodeApi().setParam(mobile,yzm)).request(new BaseHttpCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> result) {
                mView.getVerification();
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });

    }

    //找回密码
    @Override
    public void resetPwd(String mobile, String yzm) {
        EasyHttp.post(mLifecycleOwner).api(new FindPwdApi().setParam(mobile,yzm)).request(new BaseHttpCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> result) {
                mView.getReset();
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });

    }

    //注册
    @Override
    public void regPhone(String mobile, String invitecode, String pwd, String yzm) {
        // As in sendCode, one timestamp feeds both the ticket and the signature.
        String time = OftenUtils.getTime();
        // Both stored values default to an empty string when nothing was saved, so the request is
        // still sent without a sharer or a push token.
        String shareId = SpUtils.getValue(SpConstants.SHARE_ID,"");//分享者编号
        String deviceToken = SpUtils.getValue(SpConstants.DEVICE_TOKEN,"");//推送的token
        // Arguments are positional, so their order has to match RegApi.setParam. The ticket
        // combines the mobile, password, time and code.
        EasyHttp.post(mLifecycleOwner).
                api(new RegApi().setParam(
                        ConstantsX.REG_TYPE,
                        OftenUtils.getPid(),
                        time,
                        OftenUtils.getRegTiket(mobile,pwd,time,yzm),
                        OftenUtils.getSign(time,ConstantsX.REG_TYPE),
                        mobile,
                        "5",//5-手机号码注册
                        pwd,
                        OftenUtils.getSource(),
                        yzm,
                        OftenUtils.getSession(),
                        OftenUtils.getDeviceId(),
                        ConstantsX.CHANNEL_ID,
                        invitecode,
                        deviceToken,
                        shareId)
                ).
                request(new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse<String> result) {
                    // The reply's string payload is handed to the view as it is.
                    mView.getReg(result.getData());
                }

                @Override
                public void onCodeError(String code, String msg) {
                    mView.onError(msg);
                }
                });
    }

    //绑定手机
    @Override
    public void bindPhone(String userName, String mobile, String pwd, String yzm) {
        EasyHttp.post(mLifecycleOwner).api(new BindPhoneApi().setParam(userName,mobile,pwd,yzm,"0")).request(new BaseHttpCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> result) {
                mView.getBindPhone();
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });
    }

    //判断账号是否绑定手机号
    @Override
    public void accountIsBind(String phone) {
        // This call and the ones below use the Box format. Success there is the IsSuccess flag,
        // not code 1. A network failure reaches the view through onError as well.
        EasyHttp.post(mLifecycleOwner).api(new AccountIsBindApi().setParam(phone)).request(new BaseHttpCallbackBox<BaseResponseBox<Object>>() {
            @Override
            public void onSuccess(BaseResponseBox<Object> result) {
                // onSuccess runs only after the serialized reply read IsSuccess as true, so a
                // reply with a false flag reaches onError instead of this call.
                mView.onAccountIsBind(result.IsSuccess());
            }


            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });
    }

    //修改密码_发送验证码
    @Override
    public void sendCodeAccount(String account, String phone) {
        EasyHttp.post(mLifecycleOwner).api(new SendCodeAccountApi().setParam(account,phone)).request(new BaseHttpCallbackBox<BaseResponseBox<Object>>() {
            // The reply carries nothing the view reads; only the success itself is reported.
            @Override
            public void onSuccess(BaseResponseBox<Object> result) {
                mView.getCodeAccount();
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });
    }

    //修改密码_验证验证码，获得后再开编辑密码
    @Override
    public void verificationAccountCode(String account, String phone, String code) {
        EasyHttp.post(mLifecycleOwner).api(new AccountCodeApi().setParam(account,phone,code)).request(new BaseHttpCallbackBox<BaseResponseBox<Object>>() {
            @Override
            public void onSuccess(BaseResponseBox<Object> result) {
                // As in accountIsBind, a false flag goes to onError, so this call sees the success
                // case.
                mView.getVerificationAccount(result.IsSuccess());
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });

    }

    //修改密码
    @Override
    public void changeAccountPwd(String account, String pwd) {
        // Sends only the account and the new password; the code checked by verificationAccountCode
        // is not passed again.
        EasyHttp.post(mLifecycleOwner).api(new ChangeAccountPwdApi().setParam(account,pwd)).request(new BaseHttpCallbackBox<BaseResponseBox<Object>>() {
            @Override
            public void onSuccess(BaseResponseBox<Object> result) {
                mView.getAccountPwd(result.IsSuccess());
            }

            @Override
            public void onCodeError(String code, String msg) {
                mView.onError(msg);
            }
        });

    }
}
