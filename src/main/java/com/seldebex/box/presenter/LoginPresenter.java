/*
 * Runs the login screen's network and SDK calls. Every method other than onAttached starts one
 * asynchronous request or a Tencent SDK profile call, then passes the result back through a
 * matching callback on the inherited view. The class holds no fields, and no method calls another,
 * so a multi-step flow such as Wx token, then Wx user, then third-party login has to be chained by
 * the caller from the view callbacks. The signed APIs use BaseHttpCallback, the code login uses
 * the Box variants, and the Wx endpoints use a plain OnHttpListener.
 */
package com.seldebex.box.presenter;

import android.util.Log;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.seldebex.box.api.CodeLoginApi;
import com.seldebex.box.api.GetWxTokenApi;
import com.seldebex.box.api.GetWxUserInfoApi;
import com.seldebex.box.api.IsBindPhoneApi;
import com.seldebex.box.api.LoginApi;
import com.seldebex.box.api.SendCodeApi;
import com.seldebex.box.api.ThreeLoginApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.LoginContract;
import com.seldebex.box.okhttputils.BaseHttpCallback;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponse;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.MD5Utils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * Fetches the QQ profile using the token held by the application's Tencent instance. The
     * result goes back as a status plus text: 0 with the raw response string, 1 with a fixed
     * failure text on error, and 2 on cancel.
     */
    @Override
    public void getQQInfo() {
        QQToken qqToken = AppApplication.getInstance().getTencent().getQQToken();
        UserInfo userInfo = new UserInfo(mContext, qqToken);
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.e("Login", "个人信息：" + o.toString());
                mView.getQQInfo(0, o.toString());
            }

            @Override
            public void onError(UiError uiError) {
                mView.getQQInfo(1, "获取失败");
            }

            @Override
            public void onCancel() {
                mView.getQQInfo(2, "取消");
            }

            // Warnings produce no view callback, so the view hears only about complete, error or
            // cancel.
            @Override
            public void onWarning(int i) {

            }
        };
        userInfo.getUserInfo(listener);
    }

    /**
     * Third-party login. The account id, its type and the nickname are sent along with a signature
     * built from the same time and session values that go into the request.
     */
    @Override
    public void checkTLogin(String id, String type, String nickName) {
        // Time and session are read once, so the signature and the request fields carry identical
        // values.
        String time = OftenUtils.getTime();
        String session = OftenUtils.getSession();
        String deviceToken = SpUtils.getValue(SpConstants.DEVICE_TOKEN, "");
        try {
            // The nickname is URL-encoded as UTF-8, so a space becomes "+". If encoding throws,
            // the stack trace is printed and the unencoded nickname is sent.
            nickName = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EasyHttp.post(mLifecycleOwner)
                .api(new ThreeLoginApi().setParam(ConstantsX.T_LOGIN_TYPE, OftenUtils.getPid(), time, OftenUtils.getTLoginSign(time, ConstantsX.T_LOGIN_TYPE, id, session)
                        , session, ConstantsX.CHANNEL_ID, type, "5",
                        OftenUtils.getDeviceId(), OftenUtils.getSource(), nickName, id, deviceToken))
                .request(new BaseHttpCallback<BaseResponse<String>>() {
                    // On success the view gets the data string. On a coded error it gets the
                    // message, the code and origin flag 0.
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        mView.getTLogin(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg, errorCode, 0);
                    }
                });
    }

    /**
     * Exchanges a token for a uid. The checksum is the MD5 of TOKEN_TYPE, time and token joined by
     * "#", so time T and token abc hash TOKEN_TYPE#T#abc. The sign is built from the same time
     * value.
     */
    @Override
    public void getUid(String token) {
        String time = OftenUtils.getTime();
        String sign = OftenUtils.getSign(time, ConstantsX.TOKEN_TYPE);
        String checkSum = MD5Utils.MD5(ConstantsX.TOKEN_TYPE + "#" + time + "#" + token);
        EasyHttp.post(mLifecycleOwner)
                .api(new TokenUidApi().setParam(OftenUtils.getPid(), ConstantsX.TOKEN_TYPE, time, checkSum, sign, token))
                .request(new BaseHttpCallback<BaseResponse<TokenUidApi.tokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TokenUidApi.tokenBean> response) {
                        mView.getUid(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg, errorCode, 0);
                    }
                });
    }

    /**
     * Sends the same request as getUid, but success goes to the view's getUid2, and coded errors
     * produce no view callback.
     */
    @Override
    public void getUid2(String token) {
        String time = OftenUtils.getTime();
        String sign = OftenUtils.getSign(time, ConstantsX.TOKEN_TYPE);
        String checkSum = MD5Utils.MD5(ConstantsX.TOKEN_TYPE + "#" + time + "#" + token);
        EasyHttp.post(mLifecycleOwner)
                .api(new TokenUidApi().setParam(OftenUtils.getPid(), ConstantsX.TOKEN_TYPE, time, checkSum, sign, token))
                .request(new BaseHttpCallback<BaseResponse<TokenUidApi.tokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TokenUidApi.tokenBean> response) {
                        mView.getUid2(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {

                    }
                });
    }

    /**
     * Asks whether the open id of the given type is bound to a phone. The response data is not
     * read, so the view only gets getBindPhone. Errors pass origin flag 1 rather than 0, so the
     * view can tell this failure apart from the others.
     */
    @Override
    public void checkBindPhone(String openId, String openType) {
        EasyHttp.post(mLifecycleOwner)
                .api(new IsBindPhoneApi().setParam(openId, openType, "phone"))
                .request(new BaseHttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.getBindPhone();
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg, errorCode, 1);
                    }
                });
    }

    /**
     * Password login. The password is passed only to the ticket and token helpers, never as a
     * field of its own. Time and session are taken once and shared by the ticket, token and sign.
     */
    @Override
    public void login(String name, String password) {
        String time = OftenUtils.getTime();
        String session = OftenUtils.getSession();
        String deviceToken = SpUtils.getValue(SpConstants.DEVICE_TOKEN, "");
        EasyHttp.post(mLifecycleOwner)
                .api(new LoginApi().setParam(ConstantsX.LOGIN_TYPE, session, OftenUtils.getLoginTiket(name, password, session, time), OftenUtils.getToken(password, session)
                        , time, OftenUtils.getSign(time, ConstantsX.LOGIN_TYPE), name, OftenUtils.getPid(),
                        "5", OftenUtils.getDeviceId(), ConstantsX.CHANNEL_ID, deviceToken))
                .request(new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        mView.getLogin(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg, errorCode, 0);
                    }
                });
    }

    /**
     * A GET with a plain OnHttpListener, so the parsed AccessToken arrives without the
     * BaseResponse wrapper. Any failure becomes the fixed login-failed text with code "0".
     */
    @Override
    public void getWToken(String code) {
        EasyHttp.get(mLifecycleOwner)
                .api(new GetWxTokenApi().setParam(code))
                .request(new OnHttpListener<GetWxTokenApi.AccessToken>() {
                    @Override
                    public void onSucceed(GetWxTokenApi.AccessToken result) {
                        mView.getWToken(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        mView.onError("登录失败", "0", 0);
                    }
                });
    }

    /**
     * Only the user's nickname is handed on. The failure text has the exception's string form
     * appended.
     */
    @Override
    public void getWUser(String access_token, String openID) {
        EasyHttp.get(mLifecycleOwner)
                .api(new GetWxUserInfoApi().setParam(access_token, openID))
                .request(new OnHttpListener<GetWxUserInfoApi.WXUserInfo>() {
                    @Override
                    public void onSucceed(GetWxUserInfoApi.WXUserInfo result) {
                        mView.getWUser(result.getNickname());
                    }

                    @Override
                    public void onFail(Exception e) {
                        mView.onError("登录失败" + e.toString(), "0", 0);
                    }
                });
    }

    /**
     * Asks the server to send a code to the phone, signed with time and SEND_CODE_TYPE. The
     * returned code bean is not read; the view is only told the send succeeded.
     */
    @Override
    public void sendCode(String phone) {
        String time = OftenUtils.getTime();
        EasyHttp.post(mLifecycleOwner)
                .api(new SendCodeApi().setParam(OftenUtils.getPid(), phone, ConstantsX.SEND_CODE_TYPE, time,
                        OftenUtils.getSign(time, ConstantsX.SEND_CODE_TYPE)))
                .request(new BaseHttpCallback<BaseResponse<SendCodeApi.codeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SendCodeApi.codeBean> response) {
                        mView.getCode();
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg, errorCode, 0);
                    }
                });
    }

    /**
     * Phone-and-code login. Both outcomes go to one view method, (true, "", data) or (false,
     * message, ""), so the view branches on the flag.
     */
    @Override
    public void getCodeLogin(String phone, String code) {
        String deviceToken = SpUtils.getValue(SpConstants.DEVICE_TOKEN, "");
        EasyHttp.post(mLifecycleOwner)
                .api(new CodeLoginApi().setParam(phone, code, OftenUtils.getPhoneModel(), OftenUtils.getSource(), deviceToken))
                .request(new BaseHttpCallbackBox<BaseResponseBox<String>>() {

                    @Override
                    public void onSuccess(BaseResponseBox<String> response) {
                        mView.getCodeLogin(true, "", response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.getCodeLogin(false, msg, "");
                    }
                });
    }


}
