package com.seldebex.box.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.activity.ThirdAppPermissionActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.utils.AppConfig;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThirdAppPermissionTest extends ServerTestCase {

    /**
     * Action the caller asks to be answered on; the broadcasts back carry it.
     */
    private static final String ACTION = "com.example.game.BOX_LOGIN";
    private static final String CALLER = "com.example.game";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // SpUtils keeps one store for the whole run.
        SpUtils.saveValue("", SpConstants.TOKEN);
        // QQ_OPEN starts false so the first test can see the activity set it.
        SpUtils.saveValue(false, SpConstants.QQ_OPEN);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A user of that phone signed in on the box: its token. */
    private static String signIn(String phone) throws Exception {
        // Skips the app: the stub server's box endpoint takes an accessToken of onekey: followed
        // by a phone number and returns that account's token in ClientData.
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "box/api/box/").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("active_class=BoxLoginSetPage&active_method=AliLogin&accessToken=onekey:" + phone)
                .getBytes(StandardCharsets.UTF_8));
        return JsonUtils.getInfo(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), "ClientData");
    }

    /**
     * Extras only, with no calling package set.
     */
    private ThirdAppPermissionActivity open() {
        Intent intent = new Intent(app, ThirdAppPermissionActivity.class)
                .putExtra("action", ACTION).putExtra("userPackageName", CALLER);
        return Robolectric.buildActivity(ThirdAppPermissionActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Null when nothing was sent; otherwise the newest broadcast, since the list keeps earlier
        // ones until cleared.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void theCallerGetsTheSignedInUserFromTheDataUri() throws Exception {
        String token = signIn("13500135000");
        Map<String, String> user = server.account("13500135000");
        SpUtils.saveValue(token, SpConstants.TOKEN);
        // setPackage limits resolution to this app, so the assertion shows the manifest routes
        // this data URI to ThirdAppPermissionActivity.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("seldebexbox://auth?action=" + ACTION + "&user_app_name=" + CALLER)).setPackage(app.getPackageName());
        assertEquals(ThirdAppPermissionActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ActivityController<ThirdAppPermissionActivity> started = Robolectric.buildActivity(ThirdAppPermissionActivity.class, view);
        shadowOf(started.get()).setCallingPackage(CALLER); // the game starts it for a result
        // setup() runs after the calling package is set, so the activity sees it from creation on.
        ThirdAppPermissionActivity a = started.setup().get();
        assertEquals(CALLER + "申请获取权限", text(a, R.id.third_permission_third_app_name));
        assertEquals(app.getString(R.string.app_name), text(a, R.id.third_permission_app_name));
        // The account line appears only after the token has been checked, and by then QQ_OPEN is
        // true and the user's uid is saved.
        waitFor(() -> text(a, R.id.third_permission_account).equals("登录账号：13500135000"));
        assertTrue(SpUtils.getValue(SpConstants.QQ_OPEN, false));
        assertEquals(user.get("uid"), SpUtils.getValue(SpConstants.UID, ""));

        // Confirming sends one broadcast to the caller with code 1 and the user's fields, then
        // finishes.
        a.findViewById(R.id.third_permission_login).performClick();
        Intent sent = lastBroadcast();
        assertEquals(ACTION, sent.getAction());
        assertEquals(CALLER, sent.getPackage());
        assertEquals(1, sent.getIntExtra("code", 0));
        assertEquals("13500135000", sent.getStringExtra("account"));
        assertEquals(token, sent.getStringExtra("token"));
        assertEquals(user.get("uid"), sent.getStringExtra("uid"));
        assertEquals(user.get("nickname"), sent.getStringExtra("nickName"));
        assertEquals("13500135000", sent.getStringExtra("phone"));
        assertEquals("男", sent.getStringExtra("sex"));
        assertEquals("", sent.getStringExtra("qq"));
        assertFalse(sent.getBooleanExtra("isFcm", true));
        assertFalse(sent.getBooleanExtra("isPayPwd", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void openedWithoutAResultToSendItSendsTheUserNowhere() throws Exception {
        SpUtils.saveValue(signIn("13500135002"), SpConstants.TOKEN);
        ThirdAppPermissionActivity a = open();
        waitFor(() -> text(a, R.id.third_permission_account).equals("登录账号：13500135002"));
        // With no calling package, confirming broadcasts nothing but still finishes.
        a.findViewById(R.id.third_permission_login).performClick();
        assertNull(lastBroadcast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutATokenItSignsInThroughLoginThenGoesOn() throws Exception {
        ThirdAppPermissionActivity a = open();
        // Without a token the activity opens LoginActivity for result with isAPPHeZi "1" and
        // request code 1; the wait is needed because this happens asynchronously.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("1", login.intent.getStringExtra("isAPPHeZi"));
        assertEquals(1, login.requestCode);

        // The token is saved before the result arrives, and after it the account is shown and the
        // activity stays open for confirmation.
        SpUtils.saveValue(signIn("13500135001"), SpConstants.TOKEN);
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("data_return", "1"));
        waitFor(() -> text(a, R.id.third_permission_account).equals("登录账号：13500135001"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedTokenIsForgotten() {
        // A token the server does not know is cleared from both SpUtils and AppConfig, leaving the
        // account line empty; confirming then opens LoginActivity instead of broadcasting.
        SpUtils.saveValue("0123456789abcdef", SpConstants.TOKEN);
        AppConfig.setToken("0123456789abcdef");
        ThirdAppPermissionActivity a = open();
        waitFor(() -> SpUtils.getValue(SpConstants.TOKEN, "x").isEmpty());
        assertEquals("", AppConfig.getToken());
        assertEquals("", text(a, R.id.third_permission_account));

        a.findViewById(R.id.third_permission_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noNetworkClosesAndLeavingTellsTheCallerCode2() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored for the rest of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the activity shows a toast and finishes before starting any
        // login.
        ThirdAppPermissionActivity a = open();
        assertEquals("请先设置网络连接!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        shadowOf(cm).setActiveNetworkInfo(network);
        a = open();
        // Leaving through the back view, and below through the system back press, tells the caller
        // code 2 and finishes.
        a.findViewById(R.id.third_permission_back).performClick();
        assertEquals(ACTION, lastBroadcast().getAction());
        assertEquals(2, lastBroadcast().getIntExtra("code", 0));
        assertTrue(a.isFinishing());

        // Cleared so the next check sees only the broadcast from the back press.
        shadowOf(app).clearBroadcastIntents();
        a = open();
        a.onBackPressed();
        assertEquals(2, lastBroadcast().getIntExtra("code", 0));
        assertTrue(a.isFinishing());
    }
}
