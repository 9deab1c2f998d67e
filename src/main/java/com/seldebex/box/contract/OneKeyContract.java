/*
 * One-key login contract: oneKeyLogin takes a token, and loginState reports success, a message and
 * a token.
 */
package com.seldebex.box.contract;

import com.seldebex.box.base.BasePresenter;

public interface OneKeyContract {

    interface View {
        void loginState(boolean state, String msg, String token);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void oneKeyLogin(String token);
    }
}
