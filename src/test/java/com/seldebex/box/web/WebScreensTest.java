/*
 * Opens BaseWebActivity, LoginActivity and AgreementActivity under Robolectric and checks which
 * URL each WebView loads, how back presses and login events reach the page, and what the version
 * check and switch fetch write to preferences. reset clears IS_IGNORE and both stored game ids
 * before every test, so the update check runs unless a test sets IS_IGNORE again. The static
 * helpers are shared with JsBridgeTest: open builds the activity, webView takes the first child of
 * R.id.container, and served asks the WebView's own client for a response to read what it
 * intercepts.
 */
package com.seldebex.box.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.BaseWebActivity;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.UpdateDialog;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends ServerTestCase {

    @Before
    public void reset() {
        SpUtils.saveValue(false, SpConstants.IS_IGNORE);
        SpUtils.saveValue("", SpConstants.GAME_ID_THIS);
        SpUtils.saveValue("", SpConstants.GAME_ID_LAST);
    }

    static WebView webView(Activity activity) {
        // Assumes the WebView is the first child of the container view; another first child fails
        // the cast.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    static BaseWebActivity open(Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, so its
        // WebView is already loaded when this returns.
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    /** What the WebView gets when it asks its client for the page at url. */
    static String served(WebView view, String url) throws Exception {
        // A minimal main-frame GET request; the client returns null when it does not intercept the
        // URL, which the assertion below reports.
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view,
                new WebResourceRequest() {
                    public Uri getUrl() { return Uri.parse(url); }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
                });
        assertNotNull("no prefetched page for " + url, response);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            in.transferTo(out);
        }
        // The page bytes are decoded as UTF-8 so the Chinese marker text can be matched.
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void gamePageOpensWithVersionCheckSwitchesPrefetchAndLoginCallback() throws Exception {
        // The server switch is 0 while the stored QQ_OPEN is true, so the fetched value can be
        // seen overwriting the stored one.
        server.set("xy_qq_open", "0");
        SpUtils.saveValue(true, SpConstants.QQ_OPEN);
        BaseWebActivity activity = open(new Intent().putExtra("gid", 12));
        WebView view = webView(activity);
        assertEquals(ConstantsX.SPLASH_GO + 12, view.getUrl());
        // The game page is answered from what the client intercepts, and the test expects the
        // marker 游戏盒子首页 in it.
        assertTrue(served(view, view.getUrl()).contains("游戏盒子首页"));

        // IS_IGNORE was cleared in reset, so opening the page shows the update dialog for 1.0.1.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("1.0.1", ((android.widget.TextView) update.findViewById(R.id.new_version)).getText().toString());
        waitFor(() -> !SpUtils.getValue(SpConstants.QQ_OPEN, true));
        assertTrue(SpUtils.getValue(SpConstants.WX_OPEN, false));

        // The token contains a single quote; the page call must escape it as \' so the JavaScript
        // string literal stays intact.
        EventBus.getDefault().post(new EventLogin(true, "tok'1"));
        assertEquals("LoginComplete('tok\\'1')", shadowOf(view).getLastEvaluatedJavascript());
        // Puts the server switch back for the other tests.
        server.set("xy_qq_open", "1");
    }

    @Test
    public void withoutExtrasANewStoredGameOpensOnceThenTheHomePage() {
        // GAME_ID_THIS 7 differs from the empty GAME_ID_LAST, so the first open goes to game 7 and
        // copies 7 into GAME_ID_LAST; the second open finds them equal and loads MAIN_URL.
        SpUtils.saveValue("7", SpConstants.GAME_ID_THIS);
        assertEquals(ConstantsX.SPLASH_GO + 7, webView(open(new Intent())).getUrl());
        assertEquals("7", SpUtils.getValue(SpConstants.GAME_ID_LAST, ""));
        assertEquals(ConstantsX.MAIN_URL, webView(open(new Intent())).getUrl());
    }

    @Test
    public void backStepsThroughHistoryThenAsksTwiceOnHomeAndExits() {
        SpUtils.saveValue(true, SpConstants.IS_IGNORE);
        BaseWebActivity activity = open(new Intent());
        WebView view = webView(activity);
        assertEquals(ConstantsX.MAIN_URL, view.getUrl());
        // The shadow WebView's back list is filled by hand, home first and then game 3, so one
        // back step has somewhere to go.
        shadowOf(view).pushEntryToHistory(ConstantsX.MAIN_URL);
        view.loadUrl(ConstantsX.SPLASH_GO + 3);
        shadowOf(view).pushEntryToHistory(ConstantsX.SPLASH_GO + 3);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(ConstantsX.MAIN_URL, view.getUrl());
        assertFalse(activity.isFinishing());

        // On the home page with nothing behind it, the first back only shows the exit prompt.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次将退出" + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager old = System.getSecurityManager();
        // The exit after the second back would end the JVM running the tests; this manager turns
        // the exit into a SecurityException carrying its status, and its empty checkPermission
        // allows everything else, including the restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // finish was called before the exit, so the activity is marked finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAGamePageWithoutHistoryLeavesIt() {
        SpUtils.saveValue(true, SpConstants.IS_IGNORE);
        BaseWebActivity activity = open(new Intent().putExtra("gid", 9));
        // A whole back press, down then up, is dispatched; on a game page with no history it
        // finishes the activity with no prompt.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinkOpensItsPageAndBackClosesIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_privacy).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), started.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        // The agreement page loads HttpUrl.yszc_url, and the next lines fetch that URL directly to
        // check that its content is the privacy policy text.
        assertEquals(HttpUrl.yszc_url, webView(agreement).getUrl());
        try (InputStream in = new java.net.URL(HttpUrl.yszc_url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
    }
}
