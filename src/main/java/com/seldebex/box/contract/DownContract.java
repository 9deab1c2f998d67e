/*
 * A one-call contract: the presenter exposes getPer and the view receives a boolean through
 * applyPer.
 */
package com.seldebex.box.contract;

import com.seldebex.box.base.BasePresenter;

public interface DownContract {

    interface View {
        void applyPer(boolean isOk);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getPer();
    }
}
