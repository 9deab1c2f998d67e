/*
 * Splash screen contract: the presenter offers getPer, getSplash, getVersion and getMessage, and
 * the View takes the splashBean, an error code with its message, the applyPer flag and an update
 * bean.
 */
package com.seldebex.box.contract;

import com.seldebex.box.api.SplashApi;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.base.BasePresenter;

public interface SplashContract {

    interface View {
        void updateSplash(SplashApi.splashBean splashBean);

        void getError(String errorCode, String msg);

        void applyPer(boolean isApplyPer);

        void getVersionMsg(UpdateAppApi.UpdateBean versionBackBean);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getPer();

        public abstract void getSplash();

        public abstract void getVersion();

        public abstract void getMessage();
    }
}
