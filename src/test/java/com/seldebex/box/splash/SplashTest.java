/*
 * Exercises SplashActivity from first launch to exit against the local server stub: the consent
 * dialogs and the clipboard share link, the five-second countdown and skip, the splash cover, the
 * version check with its update and download dialogs, the back key and the login event. Every
 * start adds its controller to started, so tearDown can destroy each screen, end the app through
 * AppManager and reload the changed stub keys from data.properties. Time moves on separate clocks:
 * the shadow main looper for posted work, real sleeps for work on other threads, and
 * waitAndRunClock, which advances both until a condition holds. Calls that end in System.exit go
 * through runToExit, which turns the exit into an exception the test checks for status 0.
 */
package com.seldebex.box.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.mob.MobSDK;
import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.BaseWebActivity;
import com.seldebex.box.activity.SplashActivity;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.*;
import com.seldebex.box.dialog.*;
import com.seldebex.box.jsInterface.JsInterface;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ServerTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, kept so tearDown can run each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<SplashActivity>> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Destroys every screen started in the test before ending the app.
        for (ActivityController<SplashActivity> c : started) c.pause().stop().destroy();
        AppManager.getAppManager().AppExit(app);
        Properties p = new Properties();
        // The stub's default data, read from a path relative to the directory the tests run in.
        try (FileInputStream in = new FileInputStream("stubs/server/data.properties")) {
            p.load(in);
        }
        // These are the keys the tests below change; each one goes back to its value from the
        // file.
        for (String k : new String[]{"splash.status", "splash.img", "splash.gid", "splash.error",
                "version.force", "version.size", "version.download", "files.rate"}) {
            server.set(k, p.getProperty(k));
        }
    }

    private SplashActivity start(boolean consented) {
        // Storing consent before the build makes the activity skip the welcome dialog, as
        // laterLaunchStartsAtOnceWithoutDialog checks.
        if (consented) SpUtils.saveValue(true, SpConstants.IS_APPLY_PER);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(c);
        // One millisecond of looper time runs the work posted during setup without reaching the
        // first one-second countdown step.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        return c.get();
    }

    /**
     * One second of shadow time is one step of the splash countdown; the countdown test sees the
     * label drop by one per tick.
     */
    private static void tick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Object holder, int id) {
        // Activity and Dialog are looked up separately because they share no findViewById
        // supertype. Any holder that is not an Activity is cast to Dialog.
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((Dialog) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static WebView web(Activity a) {
        // The page's WebView is taken as the first child of the container.
        return (WebView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
    }

    private static UpdateDialog waitForUpdate() {
        // The check requires a dialog that is showing, not just the latest one, so a dismissed
        // UpdateDialog does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets replies that should change nothing arrive. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idling plus a 20 ms sleep, about one second of real time, give work on
        // other threads room to post before the test checks that nothing changed.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** waitFor that also moves the clock on, for work timed by SystemClock. */
    private static void waitAndRunClock(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the shadow clock by 200 ms while the real sleep lets background
            // threads make progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Runs an action that ends in System.exit, which is turned into a SecurityException. */
    @SuppressWarnings("removal")
    private static void runToExit(Runnable action) {
        // The previous manager is restored in finally, so later code keeps its usual exit
        // behaviour.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing from checkExit stops System.exit before the JVM ends and carries the
                // exit status in the message.
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, so the action runs as it would without a
            // security manager installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Reaching this line means the action returned without calling System.exit.
            fail("no exit");
        } catch (SecurityException expected) {
            // Only exit status 0 is accepted.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void firstLaunchAgreeStoresConsentReadsShareLinkAndStartsEverything() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a share link after some other text. Agreeing must find shareId 12
        // and gameId 34 in it, with the ampersand encoded as %26.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "快来玩 " + HttpUrl.BOX_URL + "#xin?shareId=12%26gameId=34"));
        server.set("splash.status", "1");
        SplashActivity a = start(false);

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertEquals("欢迎来到游戏盒子", text(welcome, R.id.tv_title));
        TextView links = welcome.findViewById(R.id.tv_agreement);
        Spanned spanned = (Spanned) links.getText();
        String[][] expected = {{"《隐私权保护政策》", HttpUrl.yszc_url}, {"《用户服务协议书》", HttpUrl.yhxy_url},
                {"《已收集个人信息清单》", HttpUrl.sgrxx_url}, {"《应用权限申请清单》", HttpUrl.yyqx_url}};
        // The four agreement titles are checked in span order, and clicking each one starts
        // AgreementActivity with that document's URL in the url extra.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(4, spans.length);
        for (int i = 0; i < 4; i++) {
            ClickableSpan span = spans[i];
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
            span.onClick(links);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i][1], next.getStringExtra("url"));
        }
        // getTencent stays null until consent is given.
        assertNull(AppApplication.getInstance().getTencent());

        // Agreeing stores consent, reads the clipboard link and initialises the SDKs within the
        // same click, as the asserts that follow show without idling the looper.
        welcome.findViewById(R.id.agree).performClick();

        assertFalse(welcome.isShowing());
        assertTrue(SpUtils.getValue(SpConstants.IS_APPLY_PER, false));
        assertEquals("12", SpUtils.getValue(SpConstants.SHARE_ID, ""));
        assertEquals("34", SpUtils.getValue(SpConstants.GAME_ID_THIS, ""));
        assertFalse(SpUtils.getValue(SpConstants.DEVICE_TOKEN, "").isEmpty());
        assertNotNull(AppApplication.getInstance().getTencent());
        assertNotNull(AppApplication.getInstance().getWxApi());
        assertTrue(MobSDK.isPolicyGranted());
        assertEquals(ConstantsX.MAIN_URL, shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(shadowOf(web(a)).getJavascriptInterface("android") instanceof JsInterface);
        // One millisecond lets the countdown show its first value.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("跳过 5", text(a, R.id.tv_time));
        // The cover appears only after the splash reply from the stub, with splash.status set to 1
        // above.
        waitFor(() -> shown(a, R.id.ig_cover) == View.VISIBLE);
    }

    @Test
    public void shareLinkWithoutGameIdOrPercentSignKeepsWhatItHas() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", HttpUrl.BOX_URL + "#xin?shareId=12"));
        // SHARE_ID is cleared first, so a 12 read back afterwards can only have come from this
        // link.
        SpUtils.saveValue("", SpConstants.SHARE_ID);
        SplashActivity a = start(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("12", SpUtils.getValue(SpConstants.SHARE_ID, ""));
        assertEquals("", SpUtils.getValue(SpConstants.GAME_ID_THIS, ""));
        // The countdown still starts after such a link.
        assertEquals("跳过 5", text(a, R.id.tv_time));
    }

    @Test
    public void disagreeShowsAgreementDialogWhoseExitEndsAndAgreeStarts() {
        SplashActivity a = start(false);
        // Disagreeing replaces the welcome dialog with an AgreementDialog that offers exit and
        // agree.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        // Exit finishes the activity and calls System.exit(0) without storing consent.
        runToExit(() -> agreement.findViewById(R.id.exit).performClick());
        assertTrue(a.isFinishing());
        assertFalse(SpUtils.getValue(SpConstants.IS_APPLY_PER, false));

        // A second start still shows the welcome dialog, because consent was never stored.
        SplashActivity b = start(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Agree in the AgreementDialog has the same effects as in the welcome dialog: consent is
        // stored, the SDKs start, the main page loads and the countdown begins.
        again.findViewById(R.id.agree).performClick();
        assertFalse(again.isShowing());
        assertTrue(SpUtils.getValue(SpConstants.IS_APPLY_PER, false));
        assertNotNull(AppApplication.getInstance().getWxApi());
        assertEquals(ConstantsX.MAIN_URL, shadowOf(web(b)).getLastLoadedUrl());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("跳过 5", text(b, R.id.tv_time));
    }

    @Test
    public void laterLaunchStartsAtOnceWithoutDialog() {
        server.set("splash.status", "1");
        SpUtils.saveValue(true, SpConstants.IS_APPLY_PER);
        // Running the application's onCreate again with consent stored creates the QQ and WeChat
        // objects at app start, before any splash screen exists.
        AppApplication.getInstance().onCreate();
        assertNotNull(AppApplication.getInstance().getTencent());
        assertNotNull(AppApplication.getInstance().getWxApi());
        SplashActivity a = start(true);
        // No dialog has been shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ConstantsX.MAIN_URL, shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("跳过 5", text(a, R.id.tv_time));
        waitFor(() -> shown(a, R.id.ig_cover) == View.VISIBLE);
    }

    @Test
    public void countdownSwitchesToTheWebAndSkipWorksOnlyOnFiveFourThree() {
        SplashActivity a = start(true);
        // The label reads 5 down to 1, one step per second, with the rel view shown throughout.
        for (int n = 5; n >= 1; n--) {
            assertEquals("跳过 " + n, text(a, R.id.tv_time));
            assertEquals(View.VISIBLE, shown(a, R.id.rel));
            tick();
        }
        // After the fifth tick the splash views hide, the web container shows and the translucent
        // status bar flag is cleared.
        assertEquals(View.GONE, shown(a, R.id.rel));
        assertEquals(View.VISIBLE, shown(a, R.id.vw));
        assertEquals(View.VISIBLE, shown(a, R.id.container));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Leaving the splash starts the version check, which shows the update dialog for the
        // stub's newer version.
        waitForUpdate();

        SplashActivity b = start(true);
        // Two ticks bring the label to 3, where skip still works.
        tick();
        tick();
        assertEquals("跳过 3", text(b, R.id.tv_time));
        b.findViewById(R.id.tv_time).performClick();
        assertEquals(View.GONE, shown(b, R.id.rel));
        assertEquals(View.VISIBLE, shown(b, R.id.container));
        // Ten more seconds leave the label at 3, so skipping also stopped the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("跳过 3", text(b, R.id.tv_time));

        SplashActivity c = start(true);
        tick();
        tick();
        tick();
        // At 2 the skip click is ignored, and the splash stays until the countdown ends two ticks
        // later.
        assertEquals("跳过 2", text(c, R.id.tv_time));
        c.findViewById(R.id.tv_time).performClick();
        assertEquals(View.VISIBLE, shown(c, R.id.rel));
        tick();
        tick();
        assertEquals(View.GONE, shown(c, R.id.rel));
    }

    @Test
    public void splashCoverWithStatusOneOpensItsGameOnTap() {
        server.set("splash.status", "1");
        // With status 1 and a game id, the cover is shown and tapping it opens that game.
        server.set("splash.img", "files/cover.png");
        server.set("splash.gid", "77");
        SplashActivity a = start(true);
        ImageView cover = a.findViewById(R.id.ig_cover);
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.test_splash, shadowOf(cover.getDrawable()).getCreatedFromResId());

        cover.performClick();
        // The tap starts BaseWebActivity with gid 77 as an int extra and a URL of SPLASH_GO
        // followed by the id, then finishes the splash.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77, next.getIntExtra("gid", 0));
        assertEquals(ConstantsX.SPLASH_GO + 77, Robolectric.buildActivity(BaseWebActivity.class, next).get().getUrl());
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherStatusNoDataOrErrorHideTheCoverAndTapsDoNothing() throws Exception {
        // Three replies that must each hide the cover: status 2, no status at all, and an error
        // message.
        String[][] replies = {{"splash.status", "2"}, {"splash.status", null}, {"splash.error", "维护中"}};
        for (String[] reply : replies) {
            // gid is set in every round, so a live cover would have a game to open.
            server.set("splash.gid", "77");
            server.set(reply[0], reply[1]);
            SplashActivity a = start(true);
            // settle waits in real time, because there is no visible change to wait for.
            settle();
            assertEquals(View.GONE, shown(a, R.id.ig_cover));
            a.findViewById(R.id.ig_cover).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void optionalUpdateCanBeIgnoredForToday() throws Exception {
        SplashActivity a = start(true);
        // Skipping to the web starts the version check at once.
        a.findViewById(R.id.tv_time).performClick();
        UpdateDialog d = waitForUpdate();
        // The local version 1.0.0 is compared with the stub's 1.0.1, and the force checkbox is
        // shown because the update is optional.
        assertEquals("1.0.0", text(d, R.id.local_version));
        assertEquals("1.0.1", text(d, R.id.new_version));
        assertEquals("1.0MB", text(d, R.id.file_size));
        assertEquals("修复已知问题，提升稳定性", text(d, R.id.update_desc));
        assertEquals(View.VISIBLE, d.findViewById(R.id.force).getVisibility());
        assertEquals("取消更新", text(d, R.id.cancel));

        // Ticking force before cancel stores the ignore flag together with today's date as
        // OftenUtils formats it.
        d.findViewById(R.id.force).performClick();
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(SpUtils.getValue(SpConstants.IS_IGNORE, false));
        assertEquals(OftenUtils.getSystemTime(), SpUtils.getValue(SpConstants.IS_IGNORE_TIME, ""));

        // A new start on the same day shows no new update dialog: the latest dialog is still the
        // dismissed one.
        SplashActivity b = start(true);
        b.findViewById(R.id.tv_time).performClick();
        settle();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Native graphics measure real text widths, so each value is checked to fit its view on a
     * single line at 360dp width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updateDialogValuesShowInFullOnA360dpScreen() {
        SplashActivity a = start(true);
        a.findViewById(R.id.tv_time).performClick();
        UpdateDialog d = waitForUpdate();
        for (int id : new int[]{R.id.local_version, R.id.new_version, R.id.file_size}) {
            TextView v = d.findViewById(id);
            assertTrue(v.getWidth() >= v.getPaint().measureText(v.getText().toString()));
            assertEquals(1, v.getLayout().getLineCount());
        }
    }

    @Test
    public void forcedUpdateCannotBeIgnoredAndCancelEndsTheApp() {
        server.set("version.force", "1");
        // An empty size is shown as 暂无 in the dialog.
        server.set("version.size", "");
        SplashActivity a = start(true);
        a.findViewById(R.id.tv_time).performClick();
        UpdateDialog d = waitForUpdate();
        // A forced update is not cancelable, has no ignore checkbox, and its cancel button exits
        // the app.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.findViewById(R.id.force).getVisibility());
        assertEquals("暂无", text(d, R.id.file_size));
        assertEquals("取消更新并退出", text(d, R.id.cancel));
        runToExit(() -> d.findViewById(R.id.cancel).performClick());
        assertTrue(a.isFinishing());
    }

    @Test
    public void versionRuleSkipsEqualCodeEqualNameAndIgnoredTodayButNotIgnoredYesterday() {
        SplashActivity a = start(true);
        // Code 1 equals the installed code and name 1.0.0 equals the installed name, so neither
        // call shows a dialog.
        a.getVersionMsg(bean(1, "1.0.1"));
        a.getVersionMsg(bean(2, "1.0.0"));
        // A newer code and name would show the dialog, but the update was ignored today.
        SpUtils.saveValue(true, SpConstants.IS_IGNORE);
        SpUtils.saveValue(OftenUtils.getSystemTime(), SpConstants.IS_IGNORE_TIME);
        a.getVersionMsg(bean(2, "1.0.1"));
        assertNull(ShadowDialog.getLatestDialog());

        // Yesterday's date in yyyy-MM-dd form no longer counts as ignored: the next check clears
        // IS_IGNORE and shows the dialog again.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        SpUtils.saveValue(yesterday, SpConstants.IS_IGNORE_TIME);
        a.findViewById(R.id.tv_time).performClick();
        assertFalse(SpUtils.getValue(SpConstants.IS_IGNORE, true));
        waitForUpdate();
    }

    /**
     * Builds a version reply with the given code and name, pointing at the stub's update file.
     */
    private static UpdateAppApi.UpdateBean bean(int code, String name) {
        UpdateAppApi.UpdateBean bean = new UpdateAppApi.UpdateBean();
        bean.setBaseVersionCode(code);
        bean.setBaseVersionName(name);
        bean.setAndriodPackageDownUrl(HttpUrl.ROOT + "files/box-update.apk");
        return bean;
    }

    @Test
    public void updateDownloadsPausesResumesAndInstalls() throws Exception {
        // files.rate is set here so the download is still running when it is paused below.
        server.set("files.rate", "300000");
        SplashActivity a = start(true);
        a.findViewById(R.id.tv_time).performClick();
        UpdateDialog u = waitForUpdate();
        // Update closes the UpdateDialog and opens a DownloadAppDialog titled with the version and
        // size.
        u.findViewById(R.id.update).performClick();
        assertFalse(u.isShowing());
        DownloadAppDialog d = (DownloadAppDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本号 1.0.1 1.0MB", text(d, R.id.version));
        // The download is saved in the app's external Downloads directory under the file name from
        // the URL.
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "box-update.apk");

        // Waits for progress above 0%, so the pause below hits a download that is under way.
        waitAndRunClock(() -> !text(d, R.id.percentage).equals("已下载：0%"));
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        d.findViewById(R.id.operation).performClick();
        assertEquals("继续下载", text(d, R.id.operation));
        // While paused, the file length is sampled twice 600 ms apart; it must not change and must
        // stay below the full 1 MiB.
        Thread.sleep(300);
        long paused = file.length();
        Thread.sleep(600);
        assertEquals(paused, file.length());
        assertTrue(paused < 1048576);

        d.findViewById(R.id.operation).performClick();
        // Resuming does not jump straight to the install state.
        assertNotEquals("安装", text(d, R.id.operation));
        waitAndRunClock(() -> text(d, R.id.operation).equals("安装"));
        assertEquals("已下载：100.00%", text(d, R.id.percentage));
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        assertFalse(text(d, R.id.speed).isEmpty());
        // After the pause and resume, the saved file matches the stub's file byte for byte.
        assertArrayEquals(Files.readAllBytes(server.file("box-update.apk")), Files.readAllBytes(file.toPath()));

        // Installing asks for the permission; the grant answered later installs.
        d.findViewById(R.id.operation).performClick();
        shadowOf(getMainLooper()).idle();
        grantAsked(a, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through the app's FileProvider authority with the package-archive
        // MIME type.
        assertEquals("com.seldebex.box.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedUpdateDownloadIsReportedAndNotOfferedForInstall() throws Exception {
        // This download path fails on the stub, so the download cannot complete.
        server.set("version.download", "files/missing.apk");
        SplashActivity a = start(true);
        a.findViewById(R.id.tv_time).performClick();
        waitForUpdate().findViewById(R.id.update).performClick();
        DownloadAppDialog d = (DownloadAppDialog) ShadowDialog.getLatestDialog();
        // Waits for either outcome, so reaching the install state by mistake ends the wait instead
        // of timing out.
        waitAndRunClock(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) || text(d, R.id.operation).equals("安装"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals("安装", text(d, R.id.operation));
    }

    @Test
    public void cancelStopsTheUpdateDownload() throws Exception {
        server.set("files.rate", "300000");
        SplashActivity a = start(true);
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "box-update.apk");
        // Opened directly with the stub's update URL, skipping the version check.
        DownloadAppDialog d = new DownloadAppDialog(a, "版本号 1.0.1 1.0MB", server.fileUrl("box-update.apk"), false);
        d.show();
        // Cancels only once bytes have reached the file.
        waitAndRunClock(() -> file.length() > 0);
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        // Half a second of real time for the download thread to stop and remove the partial file.
        Thread.sleep(500);
        assertFalse(file.exists());
        settle();
        // Nothing that runs later switches the dismissed dialog to the install state.
        assertNotEquals("安装", text(d, R.id.operation));
    }

    @Test
    public void backKeyOnHomeExitsOnSecondPressWithinTwoSecondsElseGoesBack() throws Exception {
        SplashActivity fresh = start(false);
        // Before consent, the activity does not handle the back key.
        assertFalse(fresh.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        SplashActivity a = start(true);
        a.findViewById(R.id.tv_time).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two history entries make back return to the previous page instead of counting toward
        // exit.
        shadowOf(web(a)).pushEntryToHistory(ConstantsX.MAIN_URL);
        shadowOf(web(a)).pushEntryToHistory(HttpUrl.BOX_URL + "#/game");
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(ConstantsX.MAIN_URL, web(a).getUrl());
        assertEquals(0, ShadowToast.shownToastCount());

        // With no history left, the first press only shows a toast.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次将退出游戏盒子", ShadowToast.getTextOfLatestToast());
        // 2.3 seconds is past the two-second window, so the next press shows the toast again
        // instead of exiting.
        Thread.sleep(2300);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // A second press within the window calls System.exit(0).
        runToExit(() -> a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginEventHandsTheTokenToThePage() throws Exception {
        SplashActivity a = start(true);
        // The event is posted from a thread other than the main one, and the JavaScript call
        // appears only after the main looper runs.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new EventLogin(true, "tk-1")));
        poster.start();
        poster.join();
        shadowOf(getMainLooper()).idle();
        assertEquals("LoginComplete('tk-1')", shadowOf(web(a)).getLastEvaluatedJavascript());
    }

    @Test
    public void shareLinkParsing() {
        String link = HttpUrl.BOX_URL + "#xin?shareId=12%26gameId=34";
        assertEquals("12", OftenUtils.getShareId(link));
        assertEquals("34", OftenUtils.getGameId(link));
        // Without the box URL prefix no share id is found, and an empty input gives an empty game
        // id. getPaste returns an empty string here because nothing was put on the clipboard in
        // this test.
        assertEquals("", OftenUtils.getShareId("shareId=12%26gameId=34"));
        assertEquals("", OftenUtils.getGameId(""));
        assertEquals("", OftenUtils.getPaste());
    }
}
