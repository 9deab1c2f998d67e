/*
 * Drives LoginActivity and the login request layer against the stub server that ServerTestCase
 * exposes as server. It covers the verification-code and password forms, the stored-token
 * shortcut, the ways out of the page and the raw request signing. Helpers open the activity under
 * Robolectric, fill and click its views and read its result, while post and register call the
 * server directly over HttpURLConnection so accounts exist before the UI is used. Every test
 * starts with an empty stored token and with this instance subscribed to EventBus, so logins holds
 * only the EventLogin events posted during that test.
 */
package com.seldebex.box.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.BasicActivity;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.api.LoginApi;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.okhttputils.BaseHttpCallback;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponse;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.MD5Utils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

    private static final Gson GSON = new Gson();
    /**
     * Filled by onLogin; JUnit makes a new instance for each test, so the list starts empty every
     * time and tests can assert exactly one login or none.
     */
    private final List<EventLogin> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(EventLogin event) {
        logins.add(event);
    }

    @Before
    public void setUp() {
        // SpUtils storage survives between tests, so the token is blanked first; a token left by
        // an earlier test would make LoginActivity sign in by itself, as
        // aStoredTokenSignsInWithoutTheForm shows.
        SpUtils.saveValue("", SpConstants.TOKEN);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The EventBus default instance is shared by all tests, so a registration left behind
        // would keep an old test object receiving later events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null isAPPHeZi leaves the extra out rather than storing null. setup() takes the activity
     * through create, start and resume, and idling the main looper afterwards runs any work it
     * posted while starting, before the test inspects it.
     */
    private static LoginActivity open(String isAPPHeZi) {
        Intent intent = new Intent();
        if (isAPPHeZi != null) intent.putExtra("isAPPHeZi", isAPPHeZi);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Asserts RESULT_OK first, so an activity that set no result fails the test here instead of
     * yielding a null extra.
     */
    private static String dataReturn(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("data_return");
    }

    /** Posts an api/m/ form to the stub server the way the app does; returns the reply's data. */
    private static String post(String... kv) throws Exception {
        // pid always comes first, and the rest of kv is read as name/value pairs, so an odd count
        // throws on kv[i + 1]; only the values are URL-encoded, names are written as given.
        StringBuilder form = new StringBuilder("pid=" + OftenUtils.getPid());
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // setDoOutput(true) plus writing the body makes HttpURLConnection send a POST, and
        // getInputStream throws on an HTTP error status.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.BASE_URL + "api/m/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The raw reply is the assertion message, so a refusal shows the server's whole JSON; only
        // code 1 counts as success.
        assertEquals(reply, 1, JsonUtils.getCode(reply));
        return JsonUtils.getInfo(reply, "data");
    }

    /** Registers an account (regtype 1) or a phone (regtype 2, with a texted code); returns its token. */
    private static String register(String name, String pwd, String regtype) throws Exception {
        String code = "";
        // Phone registration needs a real code, so the send-code request is posted first and the
        // stub server is then asked which code it issued to that number.
        if (regtype.equals(ConstantsX.REG_TYPE_PHONE)) {
            String time = OftenUtils.getTime();
            post("type", ConstantsX.SEND_CODE_TYPE, "account", name, "time", time,
                    "sign", OftenUtils.getSign(time, ConstantsX.SEND_CODE_TYPE));
            code = server.lastCode(name);
        }
        // A fresh time is taken for the registration itself and feeds both tiket and sign; for
        // account registration smccode stays empty.
        String time = OftenUtils.getTime();
        return post("type", ConstantsX.REG_TYPE, "time", time, "uname", name, "password", pwd,
                "regtype", regtype, "smccode", code, "source", OftenUtils.getSource(),
                "tiket", OftenUtils.getRegTiket(name, pwd, time, regtype),
                "sign", OftenUtils.getSign(time, ConstantsX.REG_TYPE));
    }

    @Test
    public void codeLoginSendsTheCodeCountsDownAndSignsIn() throws Exception {
        register("13900000001", "pw1", ConstantsX.REG_TYPE_PHONE);
        LoginActivity a = open("1");
        TextView send = a.findViewById(R.id.tv_send);

        // Seven digits fail phone validation before any request is made: only a toast appears and
        // no loading dialog is created.
        type(a, R.id.ed_account_yzm, "1390000");
        click(a, R.id.tv_send);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.ed_account_yzm, "13900000001");
        click(a, R.id.tv_send);
        // Sending is asynchronous, so the test waits for the button to disable, which marks the
        // start of the countdown.
        waitFor(() -> !send.isEnabled());
        // Robolectric's main looper only moves time forward when told. After 100 ms the label
        // already reads 59s, and another 60 s runs the countdown out, re-enabling the button with
        // the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("已发送（59s）", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());

        // The code the server really issued is typed back, and the agreement box is ticked because
        // login is refused without it.
        type(a, R.id.ed_pwd_yzm, server.lastCode("13900000001"));
        click(a, R.id.ig_agree);
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).isSuccess());
        assertEquals(token, logins.get(0).getToken());
        // The saved token is checked with the server: a TOKEN_TYPE request whose tiket is the MD5
        // of type#time#token must return the Uid of the phone account registered above.
        String time = OftenUtils.getTime();
        String user = post("type", ConstantsX.TOKEN_TYPE, "time", time, "token", token,
                "tiket", MD5Utils.MD5(ConstantsX.TOKEN_TYPE + "#" + time + "#" + token),
                "sign", OftenUtils.getSign(time, ConstantsX.TOKEN_TYPE));
        assertEquals(server.account("13900000001").get("uid"), JsonUtils.getInfo(user, "Uid"));
        // A successful login finishes the page with RESULT_OK and data_return "1".
        assertEquals("1", dataReturn(a));
    }

    @Test
    public void codeLoginChecksItsFieldsAndShowsTheServersRefusal() {
        // Checks run in a fixed order, empty account, then empty code, then the unticked
        // agreement, and each one stops at its own toast before any request.
        LoginActivity a = open(null);
        click(a, R.id.tv_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_account_yzm, "13900000002");
        click(a, R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_pwd_yzm, "000000");
        click(a, R.id.tv_login);
        assertEquals("请阅读并同意登录协议", ShadowToast.getTextOfLatestToast());
        // None of those failures reaches the network, so no loading dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());

        click(a, R.id.ig_agree);
        click(a, R.id.tv_login);
        // The loading dialog appears synchronously on the click, and its dismissal is the sign
        // that the server's reply has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // 000000 was never issued for this number, so the server's refusal text becomes the toast;
        // the page stays open and no EventLogin is posted.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void accountLoginSignsInWithThePassword() throws Exception {
        register("player01", "secret1", ConstantsX.REG_TYPE_ACC);
        LoginActivity a = open(null);
        TextView change = a.findViewById(R.id.change_login);

        // change_login swaps between the code form and the password form and is labelled with the
        // form it would switch to: after one click the password field shows and the send button
        // hides.
        click(a, R.id.change_login);
        assertEquals("验证码登录", change.getText().toString());
        assertTrue(a.findViewById(R.id.ed_pwd).isShown());
        assertFalse(a.findViewById(R.id.tv_send).isShown());
        type(a, R.id.ed_account, "player01");
        // Switching away and back empties the account field, so the name has to be typed again
        // before logging in.
        click(a, R.id.change_login);
        assertEquals("账号登录", change.getText().toString());
        assertTrue(a.findViewById(R.id.tv_send).isShown());
        click(a, R.id.change_login);
        assertEquals("", ((TextView) a.findViewById(R.id.ed_account)).getText().toString());

        type(a, R.id.ed_account, "player01");
        type(a, R.id.ed_pwd, "secret1");
        click(a, R.id.ig_agree);
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        // A password login yields a 32-character token from the server.
        assertEquals(32, token.length());
        assertEquals(1, logins.size());
        assertEquals(token, logins.get(0).getToken());
    }

    @Test
    public void accountLoginWantsAPasswordAndStaysOnAWrongOne() throws Exception {
        register("player02", "secret2", ConstantsX.REG_TYPE_ACC);
        LoginActivity a = open(null);
        click(a, R.id.change_login);
        type(a, R.id.ed_account, "player02");
        // With an account but no password, the password check fires before the agreement check,
        // since the box is not ticked yet.
        click(a, R.id.tv_login);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.ed_pwd, "wrong");
        click(a, R.id.ig_agree);
        click(a, R.id.tv_login);
        // Unlike the field checks, a wrong password does reach the server, so the loading dialog
        // is showing right after the click.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        // After the refusal the page stays open, no token is saved and no event is posted.
        assertFalse(a.isFinishing());
        assertEquals("", SpUtils.getValue(SpConstants.TOKEN, ""));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void aStoredTokenSignsInWithoutTheForm() throws Exception {
        String token = register("player03", "secret3", ConstantsX.REG_TYPE_ACC);
        // A token saved before the activity starts is enough: it signs in and finishes without any
        // view being touched.
        SpUtils.saveValue(token, SpConstants.TOKEN);
        LoginActivity a = open("1");
        waitFor(a::isFinishing);
        assertEquals(1, logins.size());
        assertEquals(token, logins.get(0).getToken());
        assertEquals("1", dataReturn(a));
    }

    @Test
    public void theWaysOutOpenRegisterResetAndAgreementsOrGoBack() {
        LoginActivity a = open("1");
        // header_right opens BasicActivity for result with type 1 and request code 1.
        click(a, R.id.header_right);
        ShadowActivity.IntentForResult reg = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BasicActivity.class.getName(), reg.intent.getComponent().getClassName());
        assertEquals(1, reg.intent.getIntExtra("type", 0));
        assertEquals(1, reg.requestCode);

        // Answering that request with RESULT_OK and data_return "1" makes the login page finish
        // and pass the same "1" on.
        shadowOf(a).receiveResult(reg.intent, Activity.RESULT_OK, new Intent().putExtra("data_return", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals("1", dataReturn(a));

        LoginActivity b = open("1");
        // tv_forget_pwd opens BasicActivity with type 2 as a plain start, not for result.
        click(b, R.id.tv_forget_pwd);
        Intent reset = shadowOf(b).getNextStartedActivity();
        assertEquals(BasicActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(2, reset.getIntExtra("type", 0));
        // The two agreement links open AgreementActivity with HttpUrl.yhxy_url and then
        // HttpUrl.yszc_url as the url extra.
        click(b, R.id.tv_agreement);
        Intent agreement = shadowOf(b).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(HttpUrl.yhxy_url, agreement.getStringExtra("url"));
        click(b, R.id.tv_privacy);
        assertEquals(HttpUrl.yszc_url, shadowOf(b).getNextStartedActivity().getStringExtra("url"));

        // Backing out still ends with RESULT_OK, but data_return is "0".
        click(b, R.id.header_back);
        assertTrue(b.isFinishing());
        assertEquals("0", dataReturn(b));
    }

    @Test
    public void validatePhoneNumberTakesElevenDigitMainlandMobiles() {
        // Eleven digits starting 13 or 19 pass, while a 12 prefix, ten digits or a +86 country
        // code fail.
        assertTrue(OftenUtils.validatePhoneNumber("13800138000"));
        assertTrue(OftenUtils.validatePhoneNumber("19912345678"));
        assertFalse(OftenUtils.validatePhoneNumber("12012345678"));
        assertFalse(OftenUtils.validatePhoneNumber("1380013800"));
        assertFalse(OftenUtils.validatePhoneNumber("+8613800138000"));
    }

    /** Sends LoginApi as LoginPresenter.login builds it, with one value changed when asked. */
    private String[] login(LoginActivity owner, String name, String pwd, String change) {
        // One time and one session value are shared by tiket, token and sign, so all three
        // describe the same request.
        String time = OftenUtils.getTime();
        String session = OftenUtils.getSession();
        String tiket = OftenUtils.getLoginTiket(name, pwd, session, time);
        String token = OftenUtils.getToken(pwd, session);
        String sign = OftenUtils.getSign(time, ConstantsX.LOGIN_TYPE);
        // Each change breaks exactly one value: tiket gets a different time with "1" prefixed,
        // token is built from a wrong password, and sign is built for REG_TYPE instead of
        // LOGIN_TYPE.
        if ("tiket".equals(change)) tiket = OftenUtils.getLoginTiket(name, pwd, session, "1" + time);
        if ("token".equals(change)) token = OftenUtils.getToken(pwd + "x", session);
        if ("sign".equals(change)) sign = OftenUtils.getSign(time, ConstantsX.REG_TYPE);
        // out[0] receives "1" or the error code and out[1] the data or the message; the callback
        // runs asynchronously, so waitFor polls until out[0] is set.
        String[] out = new String[2];
        EasyHttp.post(owner)
                .api(new LoginApi().setParam(ConstantsX.LOGIN_TYPE, session, tiket, token, time, sign, name,
                        OftenUtils.getPid(), "5", OftenUtils.getDeviceId(), ConstantsX.CHANNEL_ID, ""))
                .request(new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        out[0] = "1";
                        out[1] = result.getData();
                    }

                    @Override
                    public void onCodeError(String code, String msg) {
                        out[0] = code;
                        out[1] = msg;
                    }
                });
        waitFor(() -> out[0] != null);
        return out;
    }

    @Test
    public void theServerTakesTheAppsLoginTiketTokenAndSignAndRefusesChangedOnes() throws Exception {
        register("player04", "secret4", ConstantsX.REG_TYPE_ACC);
        LoginActivity owner = open(null);
        // The unchanged request succeeds and returns a 32-character token.
        String[] ok = login(owner, "player04", "secret4", null);
        assertEquals("1", ok[0]);
        assertEquals(32, ok[1].length());
        // Each changed request comes back as code 11, with messages naming tiket and sign; for the
        // wrong-password token only the code is checked.
        String[] tiket = login(owner, "player04", "secret4", "tiket");
        assertEquals("11", tiket[0]);
        assertEquals("tiket错误", tiket[1]);
        assertEquals("11", login(owner, "player04", "secret4", "token")[0]);
        String[] sign = login(owner, "player04", "secret4", "sign");
        assertEquals("11", sign[0]);
        assertEquals("sign错误", sign[1]);
    }

    @Test
    public void baseHttpCallbackPassesCodeOneAndReportsTheRest() {
        String[] out = new String[3];
        BaseHttpCallback<BaseResponse<String>> cb = new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> result) {
                out[0] = result.getData();
            }

            @Override
            public void onCodeError(String code, String msg) {
                out[1] = code;
                out[2] = msg;
            }
        };
        // onSucceed is called directly with Gson-parsed bodies, without the network: code 1 hands
        // data to onSuccess and leaves onCodeError untouched.
        cb.onSucceed(GSON.fromJson("{\"code\":1,\"msg\":\"\",\"data\":\"t\"}", BaseResponse.class));
        assertEquals("t", out[0]);
        assertNull(out[1]);
        // Any other code reaches onCodeError as a string together with the server's msg.
        cb.onSucceed(GSON.fromJson("{\"code\":23,\"msg\":\"没有这个人\",\"data\":null}", BaseResponse.class));
        assertEquals("23", out[1]);
        assertEquals("没有这个人", out[2]);
        // For code 26 with an empty msg the callback supplies its own password-error text, and a
        // body without a data field is accepted.
        cb.onSucceed(GSON.fromJson("{\"code\":26,\"msg\":\"\"}", BaseResponse.class));
        assertEquals("26", out[1]);
        assertEquals("登录密码错误", out[2]);
        // A transport failure reaches onCodeError too, with a generic request-error message; the
        // code it passes is not checked.
        cb.onFail(new HttpException("HTTP 500"));
        assertEquals("请求异常", out[2]);
    }

    @Test
    public void baseHttpCallbackBoxFollowsIsSuccess() {
        String[] out = new String[3];
        BaseHttpCallbackBox<BaseResponseBox<String>> cb = new BaseHttpCallbackBox<BaseResponseBox<String>>() {
            @Override
            public void onSuccess(BaseResponseBox<String> result) {
                out[0] = result.getData();
            }

            @Override
            public void onCodeError(String code, String msg) {
                out[1] = code;
                out[2] = msg;
            }
        };
        // BaseHttpCallbackBox decides by IsSuccess instead of a code: true hands ClientData to
        // onSuccess.
        cb.onSucceed(GSON.fromJson("{\"IsSuccess\":true,\"Message\":\"\",\"ClientData\":\"t\"}", BaseResponseBox.class));
        assertEquals("t", out[0]);
        assertNull(out[1]);
        // When IsSuccess is false, Message is passed as both the code and the message argument.
        cb.onSucceed(GSON.fromJson("{\"IsSuccess\":false,\"Message\":\"验证码错误\"}", BaseResponseBox.class));
        assertEquals("验证码错误", out[1]);
        assertEquals("验证码错误", out[2]);
    }
}
