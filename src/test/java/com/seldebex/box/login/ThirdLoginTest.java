/*
 * Drives the QQ and WeChat sign-in of LoginActivity end to end under Robolectric, against the
 * server that ServerTestCase provides. A first sign-in by an unbound account must open
 * BasicActivity with type 3. After a phone is bound, the same account must finish the login page
 * with a success toast and an EventLogin. Each test fakes the target app with install, initialises
 * both SDKs with consent, then opens LoginActivity through open, which records the controller for
 * tearDown. QQ answers return through receiveResult on the activity. WeChat answers go through the
 * SDK's MMessageActV2 channel and are delivered to a newly opened WXEntryActivity.
 */
package com.seldebex.box.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.BasicActivity;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;
import com.seldebex.box.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QQ and WeChat login from LoginActivity (issue 7). QQ is the stand-in; WeChat is the real SDK,
 * whose answer is built as WeChat's side builds it: the SDK's own message channel (MMessageActV2)
 * sent from WeChat's package, plus the token extra that handleIntent checks.
 */
@Config(shadows = ThirdLoginTest.ShadowWxSignature.class)
public class ThirdLoginTest extends ServerTestCase {

    /** The signing certificate of the test's WeChat. */
    static final Signature WECHAT_CERT = new Signature("30820a0b0c0d0e0f");

    /**
     * The SDK only trusts a com.tencent.mm signed with Tencent's certificate, which no test can
     * hold: this puts the test's WeChat certificate in its place (any other signature still fails).
     */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class ShadowWxSignature {
        @Implementation
        protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) {
            // With check false, validation is skipped and true is returned. With check true, a
            // null array fails, and otherwise the array must hold WECHAT_CERT. Signature.equals
            // compares the certificate bytes, so install(WX_PACKAGE, WECHAT_CERT) is what lets the
            // SDK accept the faked WeChat.
            return !check || (signatures != null && Arrays.asList(signatures).contains(WECHAT_CERT));
        }
    }

    /**
     * Filled by onLogin while this instance is registered; tests read only the last entry, the one
     * from the latest sign-in.
     */
    private final List<EventLogin> logins = new ArrayList<>();
    /**
     * Every controller built through open, kept so tearDown can destroy its activity and no
     * activity outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onLogin(EventLogin e) {
        logins.add(e);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both switches are stored on so LoginActivity shows lin_qq and lin_wechat;
        // LoginSwitchesTest shows these stored values decide those entries.
        SpUtils.saveValue(true, SpConstants.QQ_OPEN);
        SpUtils.saveValue(true, SpConstants.WX_OPEN);
        // Registration must come before any sign-in or onLogin misses the EventLogin; tearDown
        // unregisters because the default bus is shared by every test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) c.destroy();
    }

    @Test
    public void qqLoginEndsAtPhoneBindingWhenUnboundAndLogsInWhenBound() throws Exception {
        install(ConstantsX.QQ_PACKAGE);
        consent();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.lin_qq).performClick();
        // With the agreement box unticked, tapping QQ only toasts the agreement prompt; ig_agree
        // then ticks it for the rest of the test.
        assertEquals("请阅读并同意登录协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ig_agree).performClick();

        answerQq(login, "A1B2C3D4E5F60789");
        Intent next = waitForStart(login);
        assertEquals(BasicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("A1B2C3D4E5F60789", SpUtils.getValue(SpConstants.OPEN_ID, ""));
        String uid = SpUtils.getValue(SpConstants.UID, "");
        // Accounts on the server are keyed by ConstantsX.QQ plus the uid; the nickname takes the
        // openid's last four characters, so A1B2C3D4E5F60789 gives 0789.
        assertEquals("QQ用户0789", server.account(ConstantsX.QQ + uid).get("nickname"));
        assertEquals("A1B2C3D4E5F60789", server.account(ConstantsX.QQ + uid).get("qq"));

        // Back from binding elsewhere, the same QQ account signs in again.
        bindPhone(uid, SpUtils.getValue(SpConstants.TOKEN, ""), "13800000007");
        // After binding, the same openid signs in directly: UID stays the one created first, and
        // the stored TOKEN equals the token in the last EventLogin.
        answerQq(login, "A1B2C3D4E5F60789");
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, SpUtils.getValue(SpConstants.UID, ""));
        assertEquals(SpUtils.getValue(SpConstants.TOKEN, ""), logins.get(logins.size() - 1).getToken());
        assertTrue(logins.get(logins.size() - 1).isSuccess());
    }

    @Test
    public void weChatLoginEndsAtPhoneBindingWhenUnboundAndLogsInWhenBound() throws Exception {
        // Installing with WECHAT_CERT is what lets ShadowWxSignature accept this package as
        // WeChat.
        install(ConstantsX.WX_PACKAGE, WECHAT_CERT);
        consent();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.ig_agree).performClick();

        tapWeChat(login);

        // A cancelled answer closes WXEntryActivity and leaves the login page as it was.
        WXEntryActivity entry = answerWx(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(entry.isFinishing());
        // Running posted main-looper work first means any start or dialog the cancel triggered
        // would already be visible to the asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        tapWeChat(login);
        entry = answerWx(BaseResp.ErrCode.ERR_OK, "wxcode7");
        assertEquals("wxcode7", SpUtils.getValue(ConstantsX.WX_CODE, ""));
        // The code is stored at once, but WXEntryActivity stays open until the server exchange
        // reaches BasicActivity; only then is it finishing.
        assertFalse(entry.isFinishing());
        Intent next = waitForStart(login);
        assertEquals(BasicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
        assertTrue(entry.isFinishing());
        String uid = SpUtils.getValue(SpConstants.UID, "");
        String openId = SpUtils.getValue(SpConstants.OPEN_ID, "");
        assertEquals(openId, server.account(ConstantsX.WX + uid).get("wx"));
        // The WeChat nickname uses openid characters 2 to 5 (substring(2, 6)); for an openid
        // abcdefgh that would be cdef.
        assertEquals("微信用户" + openId.substring(2, 6), server.account(ConstantsX.WX + uid).get("nickname"));

        bindPhone(uid, SpUtils.getValue(SpConstants.TOKEN, ""), "13800000017");
        tapWeChat(login);
        // The unchanged UID afterwards shows this answer resolved to the already bound account.
        WXEntryActivity entry2 = answerWx(BaseResp.ErrCode.ERR_OK, "wxcode7");
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry2.isFinishing());
        assertEquals(uid, SpUtils.getValue(SpConstants.UID, ""));
        assertEquals(SpUtils.getValue(SpConstants.TOKEN, ""), logins.get(logins.size() - 1).getToken());
    }

    @Test
    public void theLoginAppMustBeInstalled() {
        consent();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.ig_agree).performClick();
        login.findViewById(R.id.lin_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.lin_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Nothing was installed, so both taps stop at a toast and start nothing on the application
        // either.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theThirdPartySignCoversTheOpenidAndSession() throws Exception {
        String time = OftenUtils.getTime();
        String session = OftenUtils.getSession();
        String sign = OftenUtils.getTLoginSign(time, ConstantsX.T_LOGIN_TYPE, "openidA", session);
        String form = "type=" + ConstantsX.T_LOGIN_TYPE + "&pid=" + OftenUtils.getPid() + "&time=" + time
                + "&random=" + session + "&oauthid=" + ConstantsX.QQ + "&sign=" + sign + "&openid=";
        // The sign covers openidA, so the identical form with openidB fails with code 11, which
        // shows the openid is part of the signed data.
        assertTrue(post(HttpUrl.BASE_URL + "api/m/", form + "openidA").contains("\"code\":1"));
        assertTrue(post(HttpUrl.BASE_URL + "api/m/", form + "openidB").contains("\"code\":11"));
    }

    @Test
    public void aFailedOrCancelledQqProfileHidesTheLoading() {
        consent();
        LoginActivity login = open(LoginActivity.class, null);
        // getQQInfo is called directly with codes 1 and 2; each path must dismiss the dialog
        // showLoading opened, toast the given message and start nothing.
        login.showLoading();
        login.getQQInfo(1, "获取失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        login.showLoading();
        login.getQQInfo(2, "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** What SplashActivity runs once the user has agreed, for the two login SDKs. */
    private void consent() {
        // answerQq reads getTencent, which needs the instance created here.
        AppApplication.getInstance().initTencent();
        AppApplication.getInstance().initWeixin();
    }

    private void install(String packageName, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // With no signatures passed, varargs gives an empty array rather than null, so a signature
        // check sees no match.
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so views can be clicked at
        // once.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private Intent waitForStart(Activity activity) {
        // peek leaves the intent queued, so the following get returns that same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps lin_qq and answers as QQ does: RESULT_OK with key_response. */
    private void answerQq(LoginActivity login, String openId) {
        login.findViewById(R.id.lin_qq).performClick();
        // A valid session left from an earlier login was logged out before QQ was started.
        assertFalse(AppApplication.getInstance().getTencent().isSessionValid());
        // QQ is started from the activity, so its intent comes from the activity's shadow;
        // receiveResult feeds the answer back against that same request. expires_in 7776000
        // seconds is 90 days (7776000 / 86400).
        Intent toQq = shadowOf(login).getNextStartedActivity();
        assertEquals(ConstantsX.QQ_PACKAGE, toQq.getPackage());
        Intent answer = new Intent().putExtra("key_response",
                "{\"access_token\":\"qqtoken" + openId + "\",\"expires_in\":\"7776000\",\"openid\":\"" + openId + "\"}");
        shadowOf(login).receiveResult(toQq, Activity.RESULT_OK, answer);
    }

    /** Taps lin_wechat: a SendAuth.Req for snsapi_userinfo goes to WeChat. */
    private void tapWeChat(LoginActivity login) {
        login.findViewById(R.id.lin_wechat).performClick();
        // The WeChat request is started through the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent toWx = shadowOf(app).getNextStartedActivity();
        assertEquals(ConstantsX.WX_PACKAGE, toWx.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWx.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** WeChat's answer to the app's WXEntryActivity, sent from WeChat's package. */
    private WXEntryActivity answerWx(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message targets this app's WXEntryActivity, the content carries the app id, and the
        // response is written into the bundle by resp.toBundle.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + ConstantsX.WX_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name and delegates everything else to app, so the
        // message is built as coming from WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsX.WX_PACKAGE;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // Robolectric only records the started intent; the test takes it, adds the token extra and
        // launches WXEntryActivity with it itself.
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return open(WXEntryActivity.class, answer);
    }

    /** Binds the phone to the account as the server's send-code and BindPhone routes do. */
    private void bindPhone(String uid, String token, String phone) throws Exception {
        String time = OftenUtils.getTime();
        // A code is first requested for the phone so server.lastCode has one to hand to BindPhone.
        post(HttpUrl.BASE_URL + "api/m/", "type=" + ConstantsX.SEND_CODE_TYPE + "&pid=" + OftenUtils.getPid()
                + "&time=" + time + "&sign=" + OftenUtils.getSign(time, ConstantsX.SEND_CODE_TYPE) + "&account=" + phone);
        String reply = post(HttpUrl.VIP_URL + "api/action/", "_handle=UserPage&_method=BindPhone&uid=" + uid
                + "&token=" + token + "&phone=" + phone + "&code=" + server.lastCode(phone));
        // The reply is the assertion message, so a failed binding shows the server's answer.
        assertTrue(reply, reply.contains("\"code\":1"));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, which fails the calling test; otherwise
        // the body is decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
