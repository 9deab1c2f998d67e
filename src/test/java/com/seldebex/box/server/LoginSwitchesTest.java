/*
 * Checks that SplashActivity fetches the QQ and WeChat login switches from the server and stores
 * them as QQ_OPEN and WX_OPEN, which LoginActivity then uses to show or hide its entries.
 */
package com.seldebex.box.server;

import android.view.View;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.activity.SplashActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginSwitchesTest extends ServerTestCase {

    @Test
    public void switchesFetchedAtStartDecideTheLoginEntries() {
        server.set("xy_qq_open", "1");
        server.set("xy_weixin_open", "0");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fetch is asynchronous, so the test waits until the stored QQ switch turns true
        // before opening the login page.
        waitFor(() -> SpUtils.getValue(SpConstants.QQ_OPEN, false));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_qq).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.lin_wechat).getVisibility());
    }

    @Test
    public void aSwitchMissingFromTheReplyKeepsTheStoredValue() {
        SpUtils.saveValue(true, SpConstants.QQ_OPEN);
        SpUtils.saveValue(true, SpConstants.WX_OPEN);
        server.set("xy_qq_open", "0");
        // Null leaves the WeChat key out of the reply altogether.
        server.set("xy_weixin_open", null);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // QQ_OPEN turning false proves the reply was processed before WX_OPEN is checked to still
        // be true.
        waitFor(() -> !SpUtils.getValue(SpConstants.QQ_OPEN, true));

        assertTrue(SpUtils.getValue(SpConstants.WX_OPEN, false));
    }
}
