/*
 * Exercises the download screen against files served by ServerTestCase. The screen queues a game
 * APK described by a JSON "key" extra into Aria, lists the tasks in groups, and installs or
 * launches them. The before hook grants network permissions, registers free space, resets the
 * consent flag and the speed limit, removes leftover Aria tasks and empties FileProvider's cached
 * roots, because these outlive one test's application. Screens are opened through open, so
 * closeScreens can remove the tasks while the screens still listen and then detach them from Aria
 * and destroy them. The row helpers idle the main looper so the RecyclerView is laid out before a
 * row is read.
 */
package com.seldebex.box.aria;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.AgreeWriteReadDialog;
import com.seldebex.box.event.EventBusEvent;
import com.seldebex.box.event.EventCode;
import com.seldebex.box.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownActivityTest extends ServerTestCase {

    private Application app;
    /**
     * Holds every screen opened by open, in order, for closeScreens.
     */
    private final List<ActivityController<DownActivity>> opened = new ArrayList<>();

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted at install time on a device; and the device has free space.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Registers 1,000,000 total, free and available blocks at the root, so a free-space check
        // finds room.
        ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);
        // The key-value store and Aria's task database outlive each test's application.
        SpUtils.saveValue(false, SpConstants.IS_APPLY_PER2);
        // pausesAndResumesARunningDownload lowers this to 256 and puts 0 back before it finishes;
        // the reset here covers a test that stops early.
        Aria.get(app).getDownloadConfig().setMaxSpeed(0);
        removeAllTasks();
        // FileProvider keeps the folders of the first context it served, an earlier test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Aria outlives the test and is told of no screen destroyed here (its lifecycle callback sits
     * on the first test's application), so the test's tasks are removed while its screens still
     * take the cancel events, then each screen leaves Aria and is destroyed: no event of this test
     * reaches a later test's screen, which may not have its list yet.
     */
    @After
    public void closeScreens() throws Exception {
        removeAllTasks();
        // Every open screen's list must reach zero rows, which shows it received the cancel events
        // before it leaves Aria.
        waitFor(() -> opened.stream().allMatch(c -> rows(c.get()) == 0));
        for (ActivityController<DownActivity> c : opened) {
            Aria.download(c.get()).unRegister();
            c.pause().stop().destroy();
        }
    }

    private void removeAllTasks() throws InterruptedException {
        // With nothing to remove the method returns before the sleep, so tests without tasks stay
        // fast.
        if (Aria.download(app).getTotalTaskList().isEmpty()) return;
        Thread.sleep(600); // Aria ignores a removeAllTask within half a second of the last one
        Aria.download(app).removeAllTask(true);
        // Removal finishes asynchronously, so the task list is polled until it is empty.
        waitFor(() -> Aria.download(app).getTotalTaskList().isEmpty());
    }

    private static int rows(DownActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.list)).getAdapter();
        // A null adapter counts as zero rows; the list gets no adapter until the consent dialog
        // has been answered.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void consented() {
        // Records consent and grants every storage and install permission, so a screen opens
        // straight to its list without the dialog.
        SpUtils.saveValue(true, SpConstants.IS_APPLY_PER2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }

    private String game(String name, String pkg, String url) throws Exception {
        // GameId 7 is included so a test can show it is not kept in the task's stored JSON.
        return new JSONObject().put("DownloadUrl", url).put("PackageName", pkg).put("GameIco", "")
                .put("GameName", name).put("GameId", 7).toString();
    }

    private ActivityController<DownActivity> open(String key) {
        Intent intent = new Intent(app, DownActivity.class).putExtra("key", key);
        ActivityController<DownActivity> c = Robolectric.buildActivity(DownActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    private static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.list);
        // Fifty milliseconds of looper time let the RecyclerView lay out and bind; a position not
        // yet bound has no holder and findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int i, int id) {
        TextView v = row(a, i).findViewById(id);
        // Hidden views read as "", so a row with no group label can be compared with the empty
        // string.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static void click(Activity a, int i, int id) throws InterruptedException {
        Thread.sleep(1000); // row buttons take one click a second (wall clock)
        row(a, i).findViewById(id).performClick();
    }

    private int done(Activity a) {
        // getAllCompleteTask can be null when nothing has finished, which counts as 0.
        return Aria.download(a).getAllCompleteTask() == null ? 0 : Aria.download(a).getAllCompleteTask().size();
    }

    @Test
    public void consentIsAskedOnceAndTheSetupRunsWhateverTheAnswer() throws Exception {
        // Without consent the first screen shows the consent dialog and has no list yet.
        DownActivity first = open(game("demo", "com.demo.a", server.fileUrl("game-demo.apk"))).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreeWriteReadDialog && dialog.isShowing());
        assertNull(((RecyclerView) first.findViewById(R.id.list)).getAdapter());

        dialog.findViewById(R.id.agree_write).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing starts the system permission request, whose intent lists the asked permissions
        // under the package manager's names extra.
        Intent ask = shadowOf(first).getNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(first).receiveResult(ask, Activity.RESULT_OK, null); // refused
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The flag is saved and the list is built even though the grant was refused.
        assertTrue(SpUtils.getValue(SpConstants.IS_APPLY_PER2, false));
        assertNotNull(((RecyclerView) first.findViewById(R.id.list)).getAdapter());

        DownActivity later = open(game("demo", "com.demo.a", server.fileUrl("game-demo.apk"))).get();
        // A later screen shows no new dialog, because the latest dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(((RecyclerView) later.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void queuesANewPackageOnlyAndDownloadsItIntoFilesDir() throws Exception {
        consented();
        // Each test downloads from a URL of its own: a new Aria task on the URL of a task removed
        // just before (Aria keys tasks by URL) could lose its part files while downloading.
        String url = server.fileUrl("game-demo.apk?demo");
        DownActivity a = open(game("demo", "com.demo.a", url)).get();
        // done counts Aria's complete tasks, so 1 means this download has finished.
        waitFor(() -> done(a) == 1);
        File apk = new File(app.getFilesDir(), "demo.apk");
        assertArrayEquals(Files.readAllBytes(server.file("game-demo.apk")), Files.readAllBytes(apk.toPath()));
        // Aria keeps the JSON the screen built as the task's extend string.
        JSONObject extend = new JSONObject(Aria.download(a).getFirstDownloadEntity(url).getStr());
        assertEquals("com.demo.a", extend.getString("PackageName"));
        assertEquals("demo", extend.getString("GameName"));
        assertEquals(url, extend.getString("DownloadUrl"));
        assertEquals(6, extend.length()); // GameId is dropped: DownloadUrl, PackageName, GameIco, GameName, state, isShow

        // Another URL for a package already listed, and a name that leaves filesDir: nothing queued.
        DownActivity again = open(game("other", "com.demo.a", url + "?v=2")).get();
        DownActivity escape = open(game("../x", "com.demo.x", url + "?v=3")).get();
        // Two seconds of looper time give any wrongly queued task a chance to appear before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, Aria.download(a).getTotalTaskList().size());
        assertFalse(new File(app.getFilesDir().getParentFile(), "x.apk").exists());
        // The package that is already listed stays a single row.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.list)).getAdapter().getItemCount());
        // The refused screen still lists the finished demo download with its install action.
        assertEquals("安装", text(escape, 0, R.id.xxy_down_status_text));
    }

    @Test
    public void pausesAndResumesARunningDownload() throws Exception {
        consented();
        // At 256 the transfer is slow enough to pause midway; 2097152 bytes is the 2.00M file
        // shown in the progress text.
        Aria.get(app).getDownloadConfig().setMaxSpeed(256);
        DownActivity a = open(game("slow", "com.demo.s", server.fileUrl("game-demo.apk?slow"))).get();
        // Running events redraw the progress and the speed.
        waitFor(() -> text(a, 0, R.id.xxy_speed_text).endsWith("KB/s") && !text(a, 0, R.id.xxy_progress_text).startsWith("0.00M"));
        assertEquals("暂停", text(a, 0, R.id.xxy_down_status_text));
        assertTrue(text(a, 0, R.id.xxy_progress_text).endsWith("M/2.00M"));

        // Tapping the status button pauses the download. The resume below taps the status text,
        // which also takes the click.
        click(a, 0, R.id.xxy_down_status);
        waitFor(() -> "继续下载".equals(text(a, 0, R.id.xxy_down_status_text)));
        long part = Aria.download(a).getAllNotCompleteTask().get(0).getCurrentProgress();
        // Progress strictly between 0 and 2097152 bytes shows the pause kept a partial file.
        assertTrue(part > 0 && part < 2097152);

        // Removing the limit before resuming lets the rest download quickly.
        Aria.get(app).getDownloadConfig().setMaxSpeed(0);
        click(a, 0, R.id.xxy_down_status_text);
        waitFor(() -> done(a) == 1);
        assertArrayEquals(Files.readAllBytes(server.file("game-demo.apk")),
                Files.readAllBytes(new File(app.getFilesDir(), "slow.apk").toPath()));
    }

    @Test
    public void installAsksForThePermissionThenInstallsOnTheGrant() throws Exception {
        consented();
        // The install permission is denied and the install flag reset, so tapping install must ask
        // for the permission first.
        shadowOf(app).denyPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        SpUtils.saveValue(false, SpConstants.IS_APPLY_install);
        DownActivity a = open(game("I", "com.demo.i", server.fileUrl("game-demo.apk?i"))).get();
        waitFor(() -> done(a) == 1);
        click(a, 0, R.id.xxy_down_status_text);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the requested permission is granted, the screen starts the package-archive view
        // intent read below.
        grantAsked(a, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install flag is saved after the grant.
        assertTrue(SpUtils.getValue(SpConstants.IS_APPLY_install, false));
    }

    @Test
    public void listsThreeGroupsAndActsOnEachRow() throws Exception {
        consented();
        DownActivity first = open(game("A", "com.demo.a", server.fileUrl("game-demo.apk?a"))).get();
        waitFor(() -> done(first) == 1);
        open(game("B", "com.demo.b", server.fileUrl("game-demo.apk?b")));
        waitFor(() -> done(first) == 2);
        // The file does not exist on the server, so C fails and its row offers re-download.
        ActivityController<DownActivity> c = open(game("C", "com.demo.c", server.fileUrl("missing.apk")));
        DownActivity a = c.get();
        waitFor(() -> "重新下载".equals(text(a, 0, R.id.xxy_down_status_text)));

        // B is installed meanwhile; coming back moves it to 已安装.
        PackageInfo b = new PackageInfo();
        b.packageName = "com.demo.b";
        shadowOf(app.getPackageManager()).installPackage(b);
        ComponentName bMain = new ComponentName("com.demo.b", "com.demo.b.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bMain, launcher);
        // Pausing, stopping and restarting the screen runs its return path, which regroups B as
        // installed.
        c.pause().stop().restart().start().resume();

        // Row order: the failed C with no label, the downloaded A, then the installed B.
        String[][] rows = {{"", "C", "重新下载"}, {"已下载", "A", "安装"}, {"已安装", "B", "启动"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(a, i, R.id.xxy_type));
            assertEquals(rows[i][1], text(a, i, R.id.xxy_app_name));
            assertEquals(rows[i][2], text(a, i, R.id.xxy_down_status_text));
        }
        assertEquals("2.00M/2.00M", text(a, 1, R.id.xxy_progress_text));

        // DOWNING shows the xxy_type2 indicator, and DOWN_LOADED_SUCCESS hides it once the looper
        // has run.
        EventBus.getDefault().post(new EventBusEvent<>(EventCode.DOWNING, null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.xxy_type2).getVisibility());
        EventBus.getDefault().post(new EventBusEvent<>(EventCode.DOWN_LOADED_SUCCESS, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.xxy_type2).getVisibility());

        click(a, 1, R.id.xxy_down_status_text);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider authority, which is why the before hook
        // empties the provider's cached roots.
        assertEquals("com.seldebex.box.fileprovider", install.getData().getAuthority());

        click(a, 2, R.id.xxy_down_status_text);
        // Launching B starts B's launcher component through the application context.
        assertEquals(bMain, shadowOf(app).getNextStartedActivity().getComponent());
        // Once B is deleted, the same tap shows the open-failed toast instead.
        shadowOf(app.getPackageManager()).deletePackage("com.demo.b");
        click(a, 2, R.id.xxy_down_status_text);
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());

        // Deleting C leaves two tasks, and A moves up to the top row.
        click(a, 0, R.id.xxy_dele);
        waitFor(() -> Aria.download(a).getTotalTaskList().size() == 2);
        assertEquals("A", text(a, 0, R.id.xxy_app_name));
    }

    @Test
    public void aStorageGrantThatComesLaterMovesInstalledAppsToTheirGroup() throws Exception {
        consented();
        DownActivity first = open(game("A", "com.demo.a", server.fileUrl("game-demo.apk?late"))).get();
        waitFor(() -> done(first) == 1);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.a";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // With MANAGE_EXTERNAL_STORAGE denied, the installed A is still shown as downloaded until
        // the grant below.
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        // An empty key opens the list without queuing anything.
        DownActivity a = open("").get();
        assertEquals("已下载", text(a, 0, R.id.xxy_type));
        grantAsked(a, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        assertEquals("已安装", text(a, 0, R.id.xxy_type));
    }

    @Test
    public void aScreenStillAskingForConsentOutlivesAnotherScreensDownload() throws Exception {
        // This screen opens before consent, so it sits on its own consent dialog.
        DownActivity waiting = open("").get();
        DownActivity a = open(game("D", "com.demo.d", server.fileUrl("game-demo.apk?d"))).get();
        // The latest dialog belongs to the second screen, so only that screen consents.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_write).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grantAsked(a, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        waitFor(() -> done(a) == 1);
        // The waiting screen still has no list after the other screen's download, because its own
        // consent is unanswered.
        assertNull(((RecyclerView) waiting.findViewById(R.id.list)).getAdapter());
    }
}
