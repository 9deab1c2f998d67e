/*
 * Splash-screen presenter. It asks for storage permissions, loads splash content, checks for an
 * app update and caches the login-method switches. Each method stands alone and reports to the
 * inherited view, except getMessage, which only writes shared preferences.
 */
package com.seldebex.box.presenter;

import android.Manifest;

import com.hjq.http.EasyHttp;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.seldebex.box.api.GetMessageApi;
import com.seldebex.box.api.SplashApi;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.SplashContract;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import java.util.List;

public class SplashPresenter extends SplashContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * Requests storage read and write through XXPermissions and tells the view the outcome via
     * applyPer.
     */
    @Override
    public void getPer() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XXPermissions.with(mContext)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mView.applyPer(true);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        mView.applyPer(true);
                    }
                });
    }

    /**
     * Splash data goes to updateSplash. Coded errors go to getError with the code first, the
     * reverse of the message-first order the login presenters use with onError.
     */
    @Override
    public void getSplash() {
        EasyHttp.post(mLifecycleOwner)
                .api(new SplashApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<SplashApi.splashBean>>() {

                    @Override
                    public void onSuccess(BaseResponseBox<SplashApi.splashBean> response) {
                        mView.updateSplash(response.getData());
                    }

                    @Override
                    public void onCodeError(String errorCode, String msg) {
                        mView.getError(errorCode, msg);
                    }
                });
    }


    @Override
    public void getVersion() {
        // Clears the ignore-update flag unless the stored ignore time equals the current
        // getSystemTime value, so an ignore choice holds only while those two strings match. This
        // runs before the request, so the flag is already settled when the update info reaches the
        // view.
        if(!SpUtils.getValue(SpConstants.IS_IGNORE_TIME,"").equals(OftenUtils.getSystemTime())){
            SpUtils.saveValue(false,SpConstants.IS_IGNORE);
        }
        EasyHttp.post(mLifecycleOwner)
                .api(new UpdateAppApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<UpdateAppApi.UpdateBean>>(){
                    @Override
                    public void onSuccess(BaseResponseBox<UpdateAppApi.UpdateBean> response) {
                        mView.getVersionMsg(response.getData());
                    }

                    // Update-check failures produce no view callback.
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
                        // Uses the same switch caching as the main screen. Null data changes
                        // nothing, and each present field stores true only when it equals "1".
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



}
