/*
 * Drives the web activity's JavaScript bridge the way a page would, then checks what each call
 * leaves behind: started activities, dialogs, toasts, clipboard text, stored preferences and cache
 * size. openHome gives each test a fresh home-screen BaseWebActivity and looks up the object the
 * WebView registered under the name "android". Page-callable methods go through js, which finds
 * them by reflection and fails unless they carry @JavascriptInterface. GD_Install and GD_Start are
 * called on the cast bridge instead. Work that depends on the test server is awaited with waitFor,
 * and the main looper is then idled so that UI work posted by the reply runs before the
 * assertions.
 */
package com.seldebex.box.web;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.activity.BaseWebActivity;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.aria.DownActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.ClearDataDialog;
import com.seldebex.box.dialog.NormalShareDialog;
import com.seldebex.box.dialog.ShareDialog;
import com.seldebex.box.dialog.UpdateDialog;
import com.seldebex.box.jsInterface.JsInterface;
import com.seldebex.box.utils.DataCleanManager;
import com.seldebex.box.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends ServerTestCase {

    /**
     * Opened fresh in every test by openHome; tests read its started intents, fragment manager and
     * cache directory.
     */
    private BaseWebActivity activity;
    /**
     * Typed Object because js reaches it only by reflection; the install and start tests cast it
     * to JsInterface<?>.
     */
    private Object bridge;

    @Before
    public void openHome() {
        // No update prompt on opening, so the dialogs seen here are the bridge's.
        SpUtils.saveValue(true, SpConstants.IS_IGNORE);
        // An empty stored game id lets the activity open the home page rather than a game page
        // (see WebScreensTest).
        SpUtils.saveValue("", SpConstants.GAME_ID_THIS);
        activity = WebScreensTest.open(new Intent());
        // Null here means nothing was registered under "android", which the next line turns into a
        // failure.
        bridge = shadowOf(WebScreensTest.webView(activity)).getJavascriptInterface("android");
        assertNotNull(bridge);
    }

    /** Calls the bridge as the page does: by name, only what carries @JavascriptInterface. */
    private Object js(String name, String... args) throws Exception {
        // getMethods lists public methods only, inherited ones included; the first match by name
        // and argument count is taken, and parameter types are not checked because every page
        // argument here is a String.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Failing here rather than invoking keeps a test from passing through a method
                // that the WebView would not expose to the page.
                assertNotNull(name + " is hidden from the page", m.getAnnotation(JavascriptInterface.class));
                // The cast spreads the String array as the argument list instead of passing it as
                // one varargs argument.
                return m.invoke(bridge, (Object[]) args);
            }
        }
        // Reached when no public method matches both name and count, for example js("Share") with
        // no argument.
        throw new AssertionError("no " + name);
    }

    /**
     * Robolectric keeps the last shown dialog even after it is dismissed, so tests compare
     * instances and check isShowing rather than only looking at latest().
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // The view id must name a TextView inside the dialog's own layout; otherwise the cast or
        // getText fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openLoginPageAndDownloadPage() throws Exception {
        js("OpenLoginPage");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // DownloadUrl points at a file served by the test server; the same JSON string must reach
        // DownActivity unchanged.
        String game = "{\"PackageName\":\"com.demo.game\",\"DownloadUrl\":\"" + server.fileUrl("game-demo.apk") + "\"}";
        js("GD_Create", game);
        Intent down = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownActivity.class.getName(), down.getComponent().getClassName());
        assertEquals(game, down.getStringExtra("key"));
    }

    @Test
    public void shareShowsLoadingThenTheServersChannelsAndLink() throws Exception {
        SpUtils.saveValue("tok", SpConstants.TOKEN);
        js("Share", "{\"gid\":\"5\",\"title\":\"游戏\",\"shareId\":\"s9\",\"xy_nickname\":\"小明\",\"xy_userface\":\"\",\"downloadWay\":\"1\"}");
        // Runs the pending fragment commit now, so the loading DialogFragment the bridge added can
        // be found by its tag straight away.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("loadingDialog"));
        waitFor(() -> latest() instanceof ShareDialog);
        // Idling lets the removal of the loading fragment, queued with the share reply, finish
        // before it is checked to be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("loadingDialog"));

        Dialog share = latest();
        RecyclerView list = share.findViewById(R.id.recycle);
        // the five channels of data.properties, then 生成海报 and 复制链接
        assertEquals(7, list.getAdapter().getItemCount());
        // The RecyclerView has no layout of its own here: scrolling to the last item and then
        // measuring and laying it out with a wide width gives item 6 a view holder;
        // findViewHolderForAdapterPosition would otherwise return null.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server root plus box/#xin, with shareId s9 and gid 5 from the
        // JSON, and the & between them encoded as %26.
        assertEquals(server.root() + "box/#xin?shareId=s9%26gameId=5",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareErrorReplyClosesLoadingAndToastsItsMessage() throws Exception {
        // An empty gid makes the server reply with an error whose message, 游戏不存在, is expected as
        // the toast.
        js("Share", "{\"gid\":\"\",\"title\":\"游戏\",\"shareId\":\"s9\"}");
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("loadingDialog"));
        waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("loadingDialog"));
        // Also holds when no dialog was ever shown, since null is not an instance of ShareDialog.
        assertFalse(latest() instanceof ShareDialog);
    }

    @Test
    public void normalShareOpensItsDialog() throws Exception {
        // The page's calls arrive on the WebView's bridge thread, not the main thread.
        Throwable[] failed = new Throwable[1];
        // The call runs on a separate thread; an exception thrown there would not fail the test,
        // so it is kept in failed and checked after join.
        Thread page = new Thread(() -> {
            try {
                js("normalShare", "{\"shareUrl\":\"http://x/s\",\"shareTitle\":\"T\",\"shareContent\":\"C\",\"shareImgUrl\":\"\"}");
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        page.start();
        page.join();
        assertNull(failed[0]);
        // The dialog is checked only after idling, which runs whatever the bridge posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latest() instanceof NormalShareDialog);
        assertTrue(latest().isShowing());
    }

    @Test
    public void clearBoxEmptyThenClearsTheCache() throws Exception {
        // Starting from an empty cache selects the branch that only toasts and shows no dialog.
        DataCleanManager.clearAllCache(activity);
        js("ClearBox");
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(latest() instanceof ClearDataDialog);

        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "page.bin"))) {
            // 2048 bytes is exactly 2 KB, shown with two decimals as 2.00KB in both the dialog and
            // getTotalCacheSize.
            out.write(new byte[2048]);
        }
        js("ClearBox");
        Dialog cancelled = latest();
        assertTrue(cancelled instanceof ClearDataDialog);
        assertEquals("2.00KB", text(cancelled, R.id.data_desc));
        // Cancel must close the dialog and leave the file, so the size is still 2.00KB afterwards.
        cancelled.findViewById(R.id.cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals("2.00KB", DataCleanManager.getTotalCacheSize(activity));

        js("ClearBox");
        Dialog clear = latest();
        assertTrue(clear instanceof ClearDataDialog);
        clear.findViewById(R.id.sure).performClick();
        // Clearing finishes later than the click, so the test waits for the success toast.
        waitFor(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(clear.isShowing());
        // openHome stored true; reading false with a default of true shows that clearing overwrote
        // IS_IGNORE.
        assertFalse(SpUtils.getValue(SpConstants.IS_IGNORE, true));
        assertEquals("0.0Byte", DataCleanManager.getTotalCacheSize(activity));
    }

    @Test
    public void cacheSizeText() throws Exception {
        DataCleanManager.clearAllCache(activity);
        assertEquals("0.0Byte", DataCleanManager.getTotalCacheSize(activity));
        File dir = new File(activity.getCacheDir(), "web");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a"))) {
            out.write(new byte[512]);
        }
        // 512 bytes stays below 1 KB and is shown in bytes with one decimal; the file sits in a
        // subdirectory, so nested files are counted too.
        assertEquals("512.0Byte", DataCleanManager.getTotalCacheSize(activity));
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "b"))) {
            out.write(new byte[3 * 512 * 1024]);
        }
        // 512 + 1,572,864 = 1,573,376 bytes, which is 1.5005 MB and is shown as 1.50MB.
        assertEquals("1.50MB", DataCleanManager.getTotalCacheSize(activity));
        DataCleanManager.clearAllCache(activity);
    }

    @Test
    public void updateBoxShowsLoadingThenTheNewerVersion() throws Exception {
        js("UpdateBox");
        Dialog loading = latest();
        // The loading dialog is already up when js returns, before any server reply.
        assertEquals("加载中...", text(loading, R.id.loading_hint));
        waitFor(() -> latest() instanceof UpdateDialog);
        assertFalse(loading.isShowing());
        // Matches the server's default version values, which the next test restores in its finally
        // block.
        assertEquals("1.0.1", text(latest(), R.id.new_version));
        assertEquals("1.0MB", text(latest(), R.id.file_size));
    }

    @Test
    public void updateBoxOnlyForANewerOtherNamedVersionAndToastsFailure() throws Exception {
        try {
            // A version code that is not higher ends with the loading dialog closed and no further
            // dialog, so latest() is still the loading one.
            server.set("version.code", "1");
            js("UpdateBox");
            Dialog loading = latest();
            waitFor(() -> !loading.isShowing());
            assertSame(loading, latest());

            server.set("version.code", "2");
            // A higher code alone is not enough: with the name 1.0.0 no update dialog follows
            // either.
            server.set("version.name", "1.0.0");
            js("UpdateBox");
            Dialog loading2 = latest();
            waitFor(() -> !loading2.isShowing());
            assertSame(loading2, latest());

            // Removing the version code turns the reply into a failure, which closes the loading
            // dialog and toasts 获取更新失败.
            server.set("version.code", null);
            js("UpdateBox");
            Dialog loading3 = latest();
            waitFor(() -> "获取更新失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading3.isShowing());
        } finally {
            // Restores the values that the other tests expect from the server.
            server.set("version.code", "2");
            server.set("version.name", "1.0.1");
        }
    }

    @Test
    public void installAsksForThePermissionThenInstallsOnTheGrant() throws Exception {
        File apk = new File(activity.getFilesDir(), "game.apk");
        // A 64-byte placeholder in the files directory; only the intent that gets built is
        // checked, never the file's content.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[64]);
        }
        // GD_Install and GD_Start carry no @JavascriptInterface: called on the bridge object itself.
        ((JsInterface<?>) bridge).GD_Install(apk.getPath());
        // Idling lets the bridge's posted work ask for the install permission, so that grantAsked
        // finds a request to grant.
        shadowOf(Looper.getMainLooper()).idle();
        grantAsked(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // The install intent is only started after the grant.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void startOfAnAppWithoutLauncherToastsTheFailure() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.demo.nolauncher";
        // The package is known to the package manager but declares no activities, so starting it
        // can only fail with the 打开失败 toast.
        shadowOf(activity.getPackageManager()).installPackage(game);
        ((JsInterface<?>) bridge).GD_Start("com.demo.nolauncher");
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getSourceIdGivesTheBoxFilesSourceId() throws Exception {
        assertEquals("box101", js("GetSourceId"));
    }
}
