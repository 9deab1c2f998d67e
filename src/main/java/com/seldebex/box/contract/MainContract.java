/*
 * Main screen contract: the presenter offers getVersion and getMessage, and the View's one
 * callback takes an UpdateAppApi.UpdateBean.
 */
package com.seldebex.box.contract;

import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.base.BasePresenter;

public interface MainContract {

    interface View {
        void getVersionMsg(UpdateAppApi.UpdateBean data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVersion();

        public abstract void getMessage();
    }
}
