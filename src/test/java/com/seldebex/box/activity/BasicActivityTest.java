/*
 * Drives the register, reset-password and phone-binding screen and the login screen against the
 * backend from ServerTestCase. In BasicActivity the intent extra "type" picks the mode: 1
 * registers, 2 resets, 3 binds a phone after WeChat login, and 4 registers an account without a
 * code. Each test taps real views and waits for the toast it expects. It then checks the stored
 * token and uid, the EventLogin posts collected through EventBus, the server's account records and
 * the activity results. Every screen goes through start so closeAll can tear it down, and the
 * before hook clears the token and uid so each test begins logged out.
 */
package com.seldebex.box.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.model.EventWxCode;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BasicActivityTest extends ServerTestCase {

    /**
     * Holds controllers of every activity built by start, so destroyAll can pause, stop and
     * destroy them in the order they were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Holds the EventLogin events received while this test is registered on the bus; tests count
     * them to check that exactly one login was announced.
     */
    private final List<EventLogin> logins = new ArrayList<>();

    @Before
    public void loggedOut() {
        // An empty token and uid make the screens see a logged-out user; saveValue takes the value
        // first and the key second.
        SpUtils.saveValue("", SpConstants.TOKEN);
        SpUtils.saveValue("", SpConstants.UID);
        // Registered here and unregistered in closeAll, so onLogin records only events posted
        // during the running test.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeAll() {
        EventBus.getDefault().unregister(this);
        // Destroying every screen keeps this test's activities from living on into the next test.
        destroyAll();
    }

    @Subscribe
    public void onLogin(EventLogin event) {
        logins.add(event);
    }

    @Test
    public void registerByPhoneFromTheLoginPageReturnsTheLogin() {
        // The share id and push token set here must reach the server's new account record, as
        // checked below.
        SpUtils.saveValue("share-1", SpConstants.SHARE_ID);
        SpUtils.saveValue("push-1", SpConstants.DEVICE_TOKEN);
        LoginActivity login = start(LoginActivity.class, null);
        // The header's right button opens registration for a result with request code 1; that
        // result is what later lets the login page close itself.
        click(login, R.id.header_right);
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, next.requestCode);
        BasicActivity reg = start(BasicActivity.class, next.intent);
        String phone = "13900000001";
        // Arguments run left to right, so sendCode types the phone and fetches the code before
        // fill types everything again and ticks the agreement.
        fill(reg, phone, sendCode(reg, phone), "pw111");
        expectToast(reg, R.id.tv_reg, "登录成功");
        waitFor(reg::isFinishing);

        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        assertFalse(token.isEmpty());
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).isSuccess());
        assertEquals(token, logins.get(0).getToken());
        assertEquals(phone, server.account(phone).get("phone"));
        assertEquals("share-1", server.account(phone).get("shareId"));
        assertEquals("push-1", server.account(phone).get("deviceToken"));
        // A null lastCode shows the server dropped the code once it was used.
        assertNull(server.lastCode(phone));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The registration screen returns RESULT_OK with data_return "1". Feeding that result back
        // to the login page is what makes the page finish.
        assertEquals("1", shadowOf(reg).getResultIntent().getStringExtra("data_return"));
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());

        // A second registration with the same phone gets a new code but is refused because the
        // number is already bound, and the screen stays open.
        BasicActivity again = basic(1, "1");
        fill(again, phone, sendCode(again, phone), "pw111");
        expectToast(again, R.id.tv_reg, "手机号已被绑定");
        assertFalse(again.isFinishing());
    }

    @Test
    public void registerByAccountClosesTheLoginPage() {
        LoginActivity login = start(LoginActivity.class, null);
        // Forget-password opens the reset screen. Its go-register link finishes the reset screen
        // and starts the register screen without asking for a result.
        click(login, R.id.tv_forget_pwd);
        BasicActivity reset = start(BasicActivity.class, shadowOf(login).getNextStartedActivity());
        click(reset, R.id.tv_go_reg);
        assertTrue(reset.isFinishing());
        BasicActivity reg = start(BasicActivity.class, shadowOf(reset).getNextStartedActivity());
        click(reg, R.id.lin_account_reg);
        fill(reg, "acc2", null, "pw222");
        expectToast(reg, R.id.tv_reg, "登录成功");
        waitFor(reg::isFinishing);

        // Account registration closes the login page even though no result intent is returned to
        // it.
        assertTrue(login.isFinishing());
        assertNull(shadowOf(reg).getResultIntent());
        assertEquals(SpUtils.getValue(SpConstants.TOKEN, ""), logins.get(0).getToken());
        // An account registered by name is stored with an empty phone field.
        assertEquals("", server.account("acc2").get("phone"));
        assertTrue(logsIn("acc2", "pw222"));

        BasicActivity again = basic(1, null);
        click(again, R.id.lin_account_reg);
        fill(again, "acc2", null, "pw222");
        expectToast(again, R.id.tv_reg, "账号已存在");
    }

    @Test
    public void resetByPhoneChangesThePassword() {
        String phone = "13900000003";
        // register goes through the UI, so the account exists on the server just as a user would
        // have created it.
        register(phone, "old333");
        BasicActivity reset = basic(2, null);
        String code = sendCode(reset, phone);
        // Appending a digit makes the code wrong. The reset must fail with the code error before
        // the right code is typed over it.
        fill(reset, phone, code + "0", "new333");
        expectToast(reset, R.id.tv_reg, "验证码错误");
        type(reset, R.id.ed_code, code);
        expectToast(reset, R.id.tv_reg, "重置密码成功");
        assertTrue(reset.isFinishing());

        // logsIn clears the token itself, so each check starts logged out; only the new password
        // may work.
        assertFalse(logsIn(phone, "old333"));
        assertTrue(logsIn(phone, "new333"));
    }

    @Test
    public void resetByAccountChecksTheBoundPhoneAndTheCode() {
        String phone = "13900000004";
        register(phone, "old444");
        register("acc4", "pw444");
        BasicActivity reset = basic(2, null);
        click(reset, R.id.lin_account_reg);
        // The account acc4 has no bound phone, so asking for a code is refused before anything is
        // sent.
        type(reset, R.id.ed_account, "acc4");
        type(reset, R.id.ed_phone, phone);
        expectToast(reset, R.id.tv_send, "该账号没绑定手机号");
        // With the phone number used as the account name, the phone account is found, but a
        // different number in ed_phone is refused as not matching.
        type(reset, R.id.ed_account, phone);
        type(reset, R.id.ed_phone, "13900000044");
        expectToast(reset, R.id.tv_send, "手机号与账号绑定的不一致");
        // After a refusal the send button stays enabled, which shows no countdown started.
        assertTrue(reset.findViewById(R.id.tv_send).isEnabled());

        // sendCode retypes the bound phone into ed_phone while ed_account still holds the same
        // phone, so this time the code is sent.
        String code = sendCode(reset, phone);
        fill(reset, phone, code + "0", "new444");
        expectToast(reset, R.id.tv_reg, "验证码错误");
        type(reset, R.id.ed_code, code);
        expectToast(reset, R.id.tv_reg, "重置密码成功");
        assertTrue(reset.isFinishing());

        assertTrue(logsIn(phone, "new444"));
    }

    @Test
    public void bindPhoneAfterWeChatLoginFinishesTheLogin() {
        // With a WeChat code stored, posting EventWxCode(true) makes the login page run its WeChat
        // login. A user without a bound phone is sent to the bind screen with type 3.
        SpUtils.saveValue("wx-code-5", ConstantsX.WX_CODE);
        LoginActivity login = start(LoginActivity.class, null);
        EventBus.getDefault().post(new EventWxCode(true));
        // The bind screen is started after an asynchronous reply, so the test waits for a started
        // activity instead of reading it at once.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("type", 0));
        BasicActivity bind = start(BasicActivity.class, next);
        String phone = "13900000005";
        // The bind screen needs only the phone and the code; no password or agreement tick is
        // filled.
        type(bind, R.id.ed_code, sendCode(bind, phone));
        expectToast(bind, R.id.tv_reg, "登录成功");
        waitFor(bind::isFinishing);

        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        assertFalse(token.isEmpty());
        assertEquals(1, logins.size());
        assertEquals(token, logins.get(0).getToken());
        assertTrue(login.isFinishing());
        // The uid stored on the device must be the one the server attached to the bound phone
        // account.
        assertEquals(SpUtils.getValue(SpConstants.UID, ""), server.account(phone).get("uid"));

        // The same WeChat account now passes checkBindPhone and logs straight in.
        destroyAll();
        // Only the token is cleared before the second WeChat login.
        SpUtils.saveValue("", SpConstants.TOKEN);
        LoginActivity again = start(LoginActivity.class, null);
        // Toasts are reset so the success toast read below comes from this second login and not
        // from the first.
        ShadowToast.reset();
        EventBus.getDefault().post(new EventWxCode(true));
        waitFor(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // No bind screen is started the second time.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void type4RegistersAnAccountWithoutACode() {
        BasicActivity reg = basic(4, "1");
        // Type 4 hides the code row, which is why fill gets a null code.
        assertEquals(View.GONE, reg.findViewById(R.id.liner_code).getVisibility());
        fill(reg, "acc9", null, "pw999");
        expectToast(reg, R.id.tv_reg, "登录成功");
        assertTrue(reg.isFinishing());
        assertEquals("acc9", server.account("acc9").get("name"));
    }

    @Test
    public void aFailedAccountRequestEndsTheWaitWithAMessage() throws Exception {
        BasicActivity reset = basic(2, null);
        click(reset, R.id.lin_account_reg);
        type(reset, R.id.ed_account, "acc10");
        type(reset, R.id.ed_phone, "13900000010");
        // The server stops inside the try, so the finally restarts it even if the expected toast
        // never comes and later tests still have a backend.
        server.stop(); // no connection to the backend
        try {
            expectToast(reset, R.id.tv_send, "请求异常");
        } finally {
            startServer();
        }
        // The loading dialog must be dismissed after the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabSwitchClearsTheFieldsAndKeepsTheMode() {
        BasicActivity reg = basic(1, "1");
        // The fields are filled in phone mode so that switching to account mode can be seen
        // clearing them.
        fill(reg, "13900000006", "123456", "pw");
        click(reg, R.id.lin_account_reg);
        assertCleared(reg);
        assertEquals(View.GONE, reg.findViewById(R.id.liner_code).getVisibility());
        assertEquals("请输入账号", ((TextView) reg.findViewById(R.id.ed_phone)).getHint().toString());
        assertEquals("注册", ((TextView) reg.findViewById(R.id.tv_reg)).getText().toString());
        // Register mode keeps the agreement row in both tabs.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.lin_agree).getVisibility());
        click(reg, R.id.lin_phone_reg);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.liner_code).getVisibility());
        assertEquals("请输入手机号码", ((TextView) reg.findViewById(R.id.ed_phone)).getHint().toString());

        // In reset mode the account tab shows ed_account but keeps the code row, because an
        // account reset still sends a code to the bound phone.
        BasicActivity reset = basic(2, null);
        type(reset, R.id.ed_phone, "13900000006");
        click(reset, R.id.lin_account_reg);
        assertCleared(reset);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.ed_account).getVisibility());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.liner_code).getVisibility());
        assertEquals("找回", ((TextView) reset.findViewById(R.id.tv_reg)).getText().toString());
        click(reset, R.id.lin_phone_reg);
        assertEquals(View.GONE, reset.findViewById(R.id.ed_account).getVisibility());
    }

    @Test
    public void sendCodeCountdownEndsReEnabled() {
        BasicActivity reg = basic(1, "1");
        sendCode(reg, "13900000007");
        TextView send = reg.findViewById(R.id.tv_send);
        // After 100 ms the label already reads 59s, so the first tick comes right after the send.
        idleFor(Duration.ofMillis(100));
        assertEquals("已发送（59s）", send.getText().toString());
        assertFalse(send.isEnabled());
        // Fifty-eight more seconds bring the label from 59s to 1s with the button still disabled.
        // The next second ends the count, so the button is off for about 60 seconds in all.
        for (int i = 0; i < 58; i++) idleFor(Duration.ofSeconds(1));
        assertEquals("已发送（1s）", send.getText().toString());
        assertFalse(send.isEnabled());
        idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        // A resend starts the count again at 59s.
        sendCode(reg, "13900000007");
        idleFor(Duration.ofMillis(100));
        assertEquals("已发送（59s）", send.getText().toString());
    }

    @Test
    public void eachCheckGivesItsMessage() {
        BasicActivity reg = basic(1, "1");
        // Each step fixes one field so the next check's message shows, in this order: phone
        // format, code, password, repeat, match, agreement. Seven digits fail the phone check for
        // both send and submit.
        type(reg, R.id.ed_phone, "1390000");
        expectToast(reg, R.id.tv_send, "请填写正确的手机号");
        expectToast(reg, R.id.tv_reg, "请填写正确的手机号");
        type(reg, R.id.ed_phone, "13900000008");
        expectToast(reg, R.id.tv_reg, "请填写验证码");
        type(reg, R.id.ed_code, "123456");
        expectToast(reg, R.id.tv_reg, "请填写密码");
        type(reg, R.id.ed_pwd, "pw1");
        expectToast(reg, R.id.tv_reg, "请再次填写密码");
        type(reg, R.id.ed_repwd, "pw2");
        expectToast(reg, R.id.tv_reg, "两次密码不一致");
        type(reg, R.id.ed_repwd, "pw1");
        expectToast(reg, R.id.tv_reg, "请阅读并同意登录协议");
        // Switching to the account tab clears the fields, so the empty account name fails first.
        click(reg, R.id.lin_account_reg);
        expectToast(reg, R.id.tv_reg, "请填写正确的账号");
        fill(reg, "acc8", null, "pw1");
        // fill already ticked the agreement, so this second tap unticks it and the agreement
        // message returns.
        click(reg, R.id.ig_agree);
        expectToast(reg, R.id.tv_reg, "请阅读并同意登录协议");
        // No account was created for either name.
        assertNull(server.account("13900000008"));
        assertNull(server.account("acc8"));

        BasicActivity reset = basic(2, null);
        click(reset, R.id.lin_account_reg);
        type(reset, R.id.ed_phone, "13900000008");
        // In account reset the account is checked before the phone, for send and for submit alike.
        expectToast(reset, R.id.tv_send, "请填写账号");
        expectToast(reset, R.id.tv_reg, "请填写账号");

        BasicActivity bind = basic(3, null);
        type(bind, R.id.ed_phone, "13900000008");
        // Bind mode asks for the code first.
        expectToast(bind, R.id.tv_reg, "请填写验证码");
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // ready to be tapped.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private void destroyAll() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        controllers.clear();
    }

    /**
     * A null isAPPHeZi leaves the extra out entirely; the reset and bind screens are opened that
     * way here.
     */
    private BasicActivity basic(int type, String isAPPHeZi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicActivity.class).putExtra("type", type);
        if (isAPPHeZi != null) intent.putExtra("isAPPHeZi", isAPPHeZi);
        return start(BasicActivity.class, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling for zero time runs only the main-looper work already due and does not move the
        // clock, so countdowns are not advanced by a click.
        idleFor(Duration.ZERO);
    }

    private static void idleFor(Duration d) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(d);
    }

    private static void expectToast(Activity a, int id, String text) {
        // Resetting first ensures the matched toast comes from this click and not from an earlier
        // step with the same text.
        ShadowToast.reset();
        click(a, id);
        // The toast may follow a network reply, so the check waits for it instead of reading it
        // once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone, taps 获取验证码 and returns the code the server texted. */
    private static String sendCode(Activity a, String phone) {
        type(a, R.id.ed_phone, phone);
        click(a, R.id.tv_send);
        // The send button turns disabled once the request was accepted, so by then the server
        // holds the code for this phone.
        waitFor(() -> !a.findViewById(R.id.tv_send).isEnabled());
        return server.lastCode(phone);
    }

    /** Fills the name (ed_phone), the code if any, the password twice, and ticks the agreement. */
    private static void fill(Activity a, String name, String code, String pwd) {
        // In account mode ed_phone holds the account name.
        type(a, R.id.ed_phone, name);
        if (code != null) type(a, R.id.ed_code, code);
        type(a, R.id.ed_pwd, pwd);
        type(a, R.id.ed_repwd, pwd);
        // ig_agree toggles, so a second fill on the same screen would leave the agreement
        // unticked.
        click(a, R.id.ig_agree);
    }

    private static void assertCleared(Activity a) {
        for (int id : new int[]{R.id.ed_account, R.id.ed_phone, R.id.ed_code, R.id.ed_pwd, R.id.ed_repwd}) {
            assertEquals("", ((EditText) a.findViewById(id)).getText().toString());
        }
    }

    /** Registers through the register page, by phone when the name is a phone number. */
    private void register(String name, String pwd) {
        BasicActivity reg = basic(1, "1");
        // Phone-shaped names register by phone with a code. Other names switch to the account tab
        // first, which clears the fields before fill.
        boolean byPhone = OftenUtils.validatePhoneNumber(name);
        if (!byPhone) click(reg, R.id.lin_account_reg);
        fill(reg, name, byPhone ? sendCode(reg, name) : null, pwd);
        // Submits without checking the toast; register only needs the account to exist before the
        // test goes on.
        click(reg, R.id.tv_reg);
        waitFor(reg::isFinishing);
    }

    /** Logs in on the login page by account and password; true when the page closes logged in. */
    private boolean logsIn(String account, String pwd) {
        // Clearing the token first means a closed page can only come from this login.
        SpUtils.saveValue("", SpConstants.TOKEN);
        LoginActivity login = start(LoginActivity.class, null);
        // change_login switches the page to account and password login.
        click(login, R.id.change_login);
        type(login, R.id.ed_account, account);
        type(login, R.id.ed_pwd, pwd);
        click(login, R.id.ig_agree);
        // The latest dialog is read before and after the tap. A different one afterwards is the
        // loading dialog of this request, so waiting for it to close waits for the reply.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.tv_login);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(before, loading);
        waitFor(() -> !loading.isShowing());
        // A finished page means the login succeeded; a refused password leaves the page open.
        return login.isFinishing();
    }
}
