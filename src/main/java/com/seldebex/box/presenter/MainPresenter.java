/*
 * Main-screen presenter with two independent requests. One forwards app update info to the view.
 * The other stores the server's QQ, Wx and one-key login switches in shared preferences for later
 * reads and makes no view callback.
 */
package com.seldebex.box.presenter;

import com.hjq.http.EasyHttp;
import com.seldebex.box.api.GetMessageApi;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.MainContract;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.SpUtils;

public class MainPresenter extends MainContract.Presenter {

    @Override
    public void onAttached() {

    }

    @Override
    public void getVersion() {
        // Update data goes straight to the view. Coded errors produce no callback at all.
        EasyHttp.post(mLifecycleOwner)
                .api(new UpdateAppApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<UpdateAppApi.UpdateBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBox<UpdateAppApi.UpdateBean> response) {
                        mView.getVersionMsg(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {

                    }
                });
    }

    @Override
    public void getMessage() {
        EasyHttp.post(mLifecycleOwner)
                .api(new GetMessageApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<GetMessageApi.DataDTO>>() {
                    @Override
                    public void onSuccess(BaseResponseBox<GetMessageApi.DataDTO> response) {
                        // A null data object leaves every stored switch unchanged.
                        if (response.getData() != null) {
                            // Each switch is written only when its field is present, so an absent
                            // field keeps the last stored value. A present field stores true only
                            // for exactly "1"; "0" or "true" both store false.
                            if (response.getData().getXy_qq_open() != null) {
                                SpUtils.saveValue(response.getData().getXy_qq_open().equals("1"), SpConstants.QQ_OPEN);
                            }
                            if (response.getData().getXy_weixin_open() != null) {
                                SpUtils.saveValue(response.getData().getXy_weixin_open().equals("1"), SpConstants.WX_OPEN);
                            }

                            if (response.getData().getXy_mobile_open() != null) {
                                SpUtils.saveValue(response.getData().getXy_mobile_open().equals("1"), SpConstants.ONE_KEY_OPEN);
                            }
                        }
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {

                    }
                });
    }

}
