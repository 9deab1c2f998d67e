/*
 * Fetches a user's details and keeps the login-method switches in shared preferences up to date.
 * getUserInfo needs both a uid and a token, while getUid turns a token alone into the uid bean. A
 * caller holding only a token can therefore go through getUid first. Results and coded errors from
 * the two user calls go to the view; getMessage only writes preferences.
 */
package com.seldebex.box.presenter;

import com.hjq.http.EasyHttp;
import com.seldebex.box.api.GetMessageApi;
import com.seldebex.box.api.GetUserApi;
import com.seldebex.box.api.TokenUidApi;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.ThirdAppPermissionContract;
import com.seldebex.box.okhttputils.BaseHttpCallback;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponse;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.MD5Utils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

public class ThirdAppPermissionPresenter extends ThirdAppPermissionContract.Presenter {

    /**
     * Nothing is set up on attach; every request starts from an explicit call.
     */
    @Override
    public void onAttached() {

    }

    @Override
    public void getMessage() {
        EasyHttp.post(mLifecycleOwner)
                .api(new GetMessageApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<GetMessageApi.DataDTO>>() {
                    @Override
                    public void onSuccess(BaseResponseBox<GetMessageApi.DataDTO> response) {
                        // A null data object leaves all switches alone. Each present field stores
                        // true only for exactly "1", and an absent field keeps its previous stored
                        // value.
                        if (response.getData() != null) {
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

    @Override
    public void getUserInfo(String uid, String token) {
        // Sends the fixed "UserPage" and "Get" pair with the uid and token. The user bean goes to
        // the view, and coded errors reach onError with origin flag 0.
        EasyHttp.post(mLifecycleOwner)
                .api(new GetUserApi().setParam("UserPage", "Get", uid, token))
                .request(new BaseHttpCallback<BaseResponse<GetUserApi.GetUserBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GetUserApi.GetUserBean> response) {
                        mView.getUserInfo(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.onError(msg,errorCode,0);
                    }
                });
    }

    @Override
    public void getUid(String token) {
        // Uses the same signed token-to-uid request as the login presenter. The checksum is the
        // MD5 of TOKEN_TYPE#time#token, and time is read once so the checksum and the sign share
        // it.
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
                        mView.onError(msg,errorCode,0);
                    }
                });
    }


}
