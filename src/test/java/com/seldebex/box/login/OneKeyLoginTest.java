/*
 * Exercises one-key login by device number, starting with the entry on LoginActivity, its
 * phone-state consent dialog and the runtime permission. It also drives OneKeyLoginActivity, whose
 * auth page is a dialog the tests work by clicking its views. device sets Robolectric's telephony
 * and connectivity shadows so each test picks SIM presence, mobile data or Wi-Fi and the line
 * number, and the stub server from ServerTestCase answers the login. Each test begins with no
 * token and the consent flag cleared, because SpUtils storage persists across tests. Started
 * activities are read from the application's shadow, so launches from dialogs and activities are
 * both seen.
 */
package com.seldebex.box.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.activity.OneKeyLoginActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.AgreePhoneDialog;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneKeyLoginTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    public static class Events {
        final List<EventLogin> logins = new ArrayList<>();

        @Subscribe
        public void on(EventLogin e) {
            logins.add(e);
        }
    }

    /** SpUtils keeps one store for the whole run: start each test signed out, not yet asked. */
    @Before
    public void signedOut() {
        SpUtils.saveValue("", SpConstants.TOKEN);
        SpUtils.saveValue(false, SpConstants.IS_PHONE_PER);
    }

    /** The device: a ready SIM or none, on the mobile network or on Wi-Fi, its line number. */
    private void device(boolean sim, boolean mobile, String number) {
        // Everything is set on application-wide services, so calling this again in the middle of a
        // test changes the SIM or network that already open activities see.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(sim ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(tm).setLine1Number(number);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(cm).setActiveNetworkInfo(net);
        // Off mobile data, the TYPE_MOBILE entry is cleared as well as the active network being
        // switched to Wi-Fi, so a check of either one finds no mobile network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile ? net : null);
        // READ_PHONE_STATE is granted on every call, so a test that wants it refused must deny it
        // after calling this.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private LoginActivity login() {
        // ONE_KEY_OPEN is set before the activity is created, and with it the one-key entry is
        // visible.
        SpUtils.saveValue(true, SpConstants.ONE_KEY_OPEN);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * goType is only put when true, so false means the extra is absent.
     */
    private ActivityController<OneKeyLoginActivity> oneKey(boolean goType) {
        Intent intent = new Intent(app, OneKeyLoginActivity.class);
        if (goType) {
            intent.putExtra("goType", true);
        }
        ActivityController<OneKeyLoginActivity> c = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup();
        // Idling lets the auth-page dialog, or an immediate failure, appear before the test looks.
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children, returning the first matching view or null.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ticks the auth page's privacy box and presses its login button. */
    private static void pressLogin(Dialog page) {
        View root = page.getWindow().getDecorView();
        // The first clickable ImageView is taken as the privacy box and the first Button as the
        // login button, so the page's view order decides what gets pressed.
        find(root, v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
        find(root, v -> v instanceof Button).performClick();
    }

    private Intent nextStarted() {
        // Each call takes one intent from the application's queue and returns null once none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstTapAsksForPhoneStateThenLaterTapsGoStraightToOneKeyLogin() {
        device(true, true, "13800138000");
        LoginActivity login = login();
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_one_key).getVisibility());

        // The first tap shows AgreePhoneDialog; agreeing dismisses it, saves IS_PHONE_PER and,
        // with the permission already granted, starts OneKeyLoginActivity with goType true.
        login.findViewById(R.id.lin_one_key).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreePhoneDialog && dialog.isShowing());
        dialog.findViewById(R.id.agree_write).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtils.getValue(SpConstants.IS_PHONE_PER, false));
        Intent started = nextStarted();
        assertEquals(OneKeyLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("goType", false));

        // Once IS_PHONE_PER is saved, a tap starts one-key login directly, and the latest dialog
        // is still the earlier one.
        login.findViewById(R.id.lin_one_key).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(OneKeyLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // On Wi-Fi the tap starts nothing and asks for mobile data instead.
        device(true, false, "13800138000");
        login.findViewById(R.id.lin_one_key).performClick();
        assertNull(nextStarted());
        assertEquals("请打开移动网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneStateRefusedClosesTheLoginPageAndGrantedOffMobileAsksForIt() {
        device(true, true, "13800138000");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = login();
        login.findViewById(R.id.lin_one_key).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_write).performClick();
        idle();
        // With the permission denied, agreeing starts Robolectric's permission-request activity;
        // answering it with PERMISSION_DENIED closes the login page while the consent flag stays
        // saved.
        Intent ask = nextStarted();
        shadowOf(login).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        idle();
        assertTrue(SpUtils.getValue(SpConstants.IS_PHONE_PER, false));
        assertTrue(login.isFinishing());
        assertNull(nextStarted());

        // The flag is reset so the consent dialog appears again; device grants the permission
        // again, and the mobile-network check then blocks the start but leaves the page open.
        SpUtils.saveValue(false, SpConstants.IS_PHONE_PER);
        device(true, false, "13800138000");
        login = login();
        login.findViewById(R.id.lin_one_key).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_write).performClick();
        idle();
        assertEquals("请打开移动网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theDeviceNumberSignsInANewThenTheSameAccount() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // A number with a country code, spaces and dashes ends up as the bare account 13900139000
        // on the server.
        device(true, true, "+86 139-0013-9000");
        LoginActivity login = login();
        OneKeyLoginActivity oneKey = oneKey(true).get();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertNotNull(page.findViewById(R.id.header_back));
        assertNotNull(page.findViewById(R.id.other_login));

        // The first login creates that account; success closes the page and OneKeyLoginActivity
        // and also finishes the LoginActivity opened before it.
        pressLogin(page);
        waitFor(oneKey::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = SpUtils.getValue(SpConstants.TOKEN, "");
        assertFalse(token.isEmpty());
        assertEquals(token, events.logins.get(0).getToken());
        assertFalse(page.isShowing());
        assertTrue(login.isFinishing());
        String uid = server.account("13900139000").get("uid");

        // A second login without goType gets a new token for the same uid and starts no further
        // activity.
        oneKey = oneKey(false).get();
        pressLogin(ShadowDialog.getLatestDialog());
        waitFor(oneKey::isFinishing);
        assertNotEquals(token, SpUtils.getValue(SpConstants.TOKEN, ""));
        assertEquals(2, events.logins.size());
        assertEquals(uid, server.account("13900139000").get("uid"));
        assertNull(nextStarted());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void authPageControlsCloseThePageAndOtherLoginOpensLoginUnlessGoType() {
        device(true, true, "13700137000");
        OneKeyLoginActivity a = oneKey(false).get();
        Dialog page = ShadowDialog.getLatestDialog();
        // other_login opens LoginActivity only when goType is absent; either way the page and its
        // activity close.
        page.findViewById(R.id.other_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(page.isShowing());
        assertTrue(a.isFinishing());

        a = oneKey(true).get();
        page = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.other_login).performClick();
        assertNull(nextStarted());
        assertTrue(a.isFinishing() && !page.isShowing());

        // header_back, the dialog's own back press and KEYCODE_BACK sent to the activity each
        // close the page and the activity without starting anything.
        a = oneKey(false).get();
        page = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.header_back).performClick();
        assertTrue(a.isFinishing() && !page.isShowing());

        a = oneKey(false).get();
        page = ShadowDialog.getLatestDialog();
        page.onBackPressed();
        idle();
        assertTrue(a.isFinishing() && !page.isShowing());
        assertNull(nextStarted());

        a = oneKey(false).get();
        page = ShadowDialog.getLatestDialog();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing() && !page.isShowing());
    }

    @Test
    public void refusedTokenKeepsThePageAndFailuresCloseItOrSwitchToLogin() {
        // A five-digit line number does not sign in: a failure toast appears, the page stays open
        // for another try and no token is saved.
        device(true, true, "12345");
        OneKeyLoginActivity a = oneKey(false).get();
        Dialog page = ShadowDialog.getLatestDialog();
        pressLogin(page);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("", SpUtils.getValue(SpConstants.TOKEN, ""));

        // Without a SIM and with goType, the activity gives up with a toast and finishes without
        // opening anything.
        device(false, true, "13600136000");
        a = oneKey(true).get();
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(a.isFinishing());

        // On Wi-Fi without goType it falls back to LoginActivity and finishes.
        device(true, false, "13600136000");
        a = oneKey(false).get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
