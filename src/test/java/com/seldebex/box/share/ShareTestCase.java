/*
 * Sets up each share test by initialising the Douyin and Mob share SDKs, granting the Mob policy,
 * and building an AgreementActivity loaded with the box URL that hosts the page's JsInterface.
 * openShare calls the interface's Share with a fixed game payload and waits for a new ShareDialog.
 * names, item and click then read and press that dialog's RecyclerView rows by label, and
 * nextStarted reads the activity launch the click caused. The install helpers make target apps
 * appear installed to the shadow package manager.
 */
package com.seldebex.box.share;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.mob.MobSDK;
import com.seldebex.box.R;
import com.seldebex.box.ServerTestCase;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.dialog.ShareDialog;
import com.seldebex.box.jsInterface.JsInterface;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A web screen of the app as the page's host, with the share SDKs set up as SplashActivity does
 * after consent; the share dialogs are opened through its JsInterface, as the page does.
 */
public abstract class ShareTestCase extends ServerTestCase {

    protected Application app;
    /**
     * The activity passed as both arguments to each JsInterface that page() builds.
     */
    protected AgreementActivity host;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        DouYinOpenApiFactory.init(new DouYinOpenConfig(ConstantsX.DOU_YIN_KEY));
        MobSDK.init(app);
        MobSDK.submitPolicyGrantResult(true);
        host = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("url", HttpUrl.BOX_URL)).setup().get();
    }

    /**
     * Builds a fresh interface on each call, bound to host.
     */
    protected JsInterface<?> page() {
        return new JsInterface<>(host, host);
    }

    /** The page's Share: the channels of share/channel/boxList in a ShareDialog. */
    protected ShareDialog openShare() {
        // Kept so the wait below ignores a ShareDialog left over from an earlier openShare in the
        // same test.
        Dialog before = ShadowDialog.getLatestDialog();
        // gid 7 and shareId 3 are the ids the tests expect to find in the shared link.
        page().Share("{\"gid\":\"7\",\"title\":\"消消乐\",\"shareId\":\"3\",\"xy_nickname\":\"小明\","
                + "\"xy_userface\":\"\",\"downloadWay\":\"1\"}");
        // The dialog appears only after the channel reply, so the wait polls until a ShareDialog
        // different from the earlier one is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog() != before);
        // Lets the dialog's list lay out before the caller reads its rows.
        settle();
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    protected static void settle() {
        // Runs the main-looper tasks that fall due within the next 200 ms of shadow time, such as
        // layout passes and work posted by clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected void install(String pkg) {
        // A bare PackageInfo whose package names match is all that is registered, with no
        // activities.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Installs pkg with a launcher screen. */
    protected void installLaunchable(String pkg) throws Exception {
        install(pkg);
        // The component gets a MAIN action and LAUNCHER category filter, so launcher queries for
        // pkg resolve to it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The names of a channel list, in order. */
    protected static List<String> names(Dialog dialog, int listId) {
        List<String> names = new ArrayList<>();
        RecyclerView list = dialog.findViewById(listId);
        // The RecyclerView binds only the rows near the visible area. Each position is therefore
        // scrolled to and laid out before its holder is read; otherwise
        // findViewHolderForAdapterPosition returns null for off-screen rows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.item_content)).getText().toString());
        }
        return names;
    }

    /** The row of the channel of that name (scrolled into view). */
    protected static View item(Dialog dialog, int listId, String name) {
        // indexOf gives -1 for a name that is not in the list, so the holder lookup below finds no
        // row rather than pressing a different one.
        int position = names(dialog, listId).indexOf(name);
        RecyclerView list = dialog.findViewById(listId);
        // names left the list scrolled to its last row, so the wanted row is scrolled back into
        // view.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void click(Dialog dialog, int listId, String name) {
        item(dialog, listId, name).performClick();
        // Runs the work the click posts to the main looper before the caller asserts.
        settle();
    }

    protected Intent nextStarted() {
        // Pops the oldest unread activity start recorded on the application, or returns null when
        // none is left; each call consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }
}
