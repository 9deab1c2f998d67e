// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here): the
// caller's code for a layout registered with AuthRegisterXmlConfig; onViewCreated runs once the
// login page has inflated the layout, and findViewById searches that layout.
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getContext() {
        return rootView.getContext();
    }
}
