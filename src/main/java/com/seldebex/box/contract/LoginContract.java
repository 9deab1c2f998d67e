/*
 * Ties the login screen to its presenter: Presenter methods start requests and View methods take
 * their results, which the presenter reaches through the mView field that BasePresenter.attach
 * fills. The AccessToken passed to getWToken offers getAccess_token and getOpenid, the two values
 * that getWUser takes.
 */
package com.seldebex.box.contract;

import com.seldebex.box.api.GetWxTokenApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.base.BasePresenter;

public interface LoginContract {

    interface View {
        void getQQInfo(int status, String response);

        void getTLogin(String token);

        void getUid(TokenUidApi.tokenBean response);

        void getUid2(TokenUidApi.tokenBean response);

        void getBindPhone();

        void getLogin(String token);

        void getWToken(GetWxTokenApi.AccessToken response);

        void getWUser(String nickName);

        void onError(String msg, String data, int handlerCode);

        void getCode();

        void getCodeLogin(boolean status, String msg, String token);
    }

    /**
     * Abstract, so a screen's first BaseActivity type argument must be a concrete subclass with a
     * no-argument constructor, or initPresenter throws IllegalStateException.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getQQInfo();

        public abstract void checkTLogin(String id, String type, String nickName);

        public abstract void getUid(String token);

        public abstract void getUid2(String token);

        public abstract void checkBindPhone(String openId, String openType);

        public abstract void login(String name, String password);

        public abstract void getWToken(String code);

        public abstract void getWUser(String access_token, String openID);

        public abstract void sendCode(String phone);

        public abstract void getCodeLogin(String phone, String code);
    }
}
