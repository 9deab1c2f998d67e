/*
 * Contract of ThirdAppPermission: the presenter offers getMessage, getUserInfo by uid and token,
 * and getUid by token, and the View takes the user bean, the TokenUidApi bean or an error.
 */
package com.seldebex.box.contract;

import com.seldebex.box.api.GetUserApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.base.BasePresenter;

public interface ThirdAppPermissionContract {

    interface View {
        void getUserInfo(GetUserApi.GetUserBean user);

        void onError(String msg, String type, int httpType);

        void getUid(TokenUidApi.tokenBean response);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getMessage();

        public abstract void getUserInfo(String uid, String token);

        public abstract void getUid(String token);
    }
}
