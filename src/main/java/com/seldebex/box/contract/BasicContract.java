/*
 * Declares the screen-presenter pair for the phone and account flows: the presenter's abstract
 * requests take raw form input as strings, and results return through the View callbacks, with
 * failures as an onError message.
 */
package com.seldebex.box.contract;

import com.seldebex.box.base.BasePresenter;

public interface BasicContract {

    interface View {
        void getCode();

        void getVerification();

        void getReset();

        void getReg(String data);

        void getBindPhone();

        void onError(String mess);

        void onAccountIsBind(boolean isBind);

        void getCodeAccount();

        void getVerificationAccount(boolean isRight);

        void getAccountPwd(boolean isSuccess);
    }

    /**
     * With this View as its type argument, mView set in attach is the screen that implements the
     * callbacks above; BaseActivity creates a concrete subclass through its no-argument
     * constructor.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void sendCode(String mobile);

        public abstract void verificationCode(String mobile, String yzm);

        public abstract void resetPwd(String mobile, String yzm);

        public abstract void regPhone(String mobile, String invitecode, String pwd, String yzm);

        public abstract void bindPhone(String userName, String mobile, String pwd, String yzm);

        public abstract void accountIsBind(String phone);

        public abstract void sendCodeAccount(String account, String phone);

        public abstract void verificationAccountCode(String account, String phone, String code);

        public abstract void changeAccountPwd(String account, String pwd);
    }
}
