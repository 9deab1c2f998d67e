/*
 * Trades a one-key login token, plus phone model, source and the stored device token, for login
 * data. The outcome is reported through a single view method.
 */
package com.seldebex.box.presenter;

import com.hjq.http.EasyHttp;
import com.seldebex.box.api.OneKeyLoginApi;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.OneKeyContract;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

public class OneKeyPresenter extends OneKeyContract.Presenter {

    @Override
    public void onAttached() {

    }

    @Override
    public void oneKeyLogin(String token) {
        String deviceToken = SpUtils.getValue(SpConstants.DEVICE_TOKEN, "");
        EasyHttp.post(mLifecycleOwner)
                .api(new OneKeyLoginApi().setParam(token, OftenUtils.getPhoneModel(), OftenUtils.getSource(), deviceToken))
                .request(new BaseHttpCallbackBox<BaseResponseBox<String>>() {

                    @Override
                    public void onSuccess(BaseResponseBox<String> response) {
                        // Success sends (true, "", data) and an error sends (false, message, ""),
                        // so the view decides by the first argument alone.
                        mView.loginState(true, "", response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.loginState(false, msg, "");
                    }
                });
    }

}
