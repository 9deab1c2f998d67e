/*
 * Checks the first launch of a fresh install under Robolectric. It resolves the package's launcher
 * activity from the manifest, starts it and drains the main looper. It then checks that the
 * welcome dialog shows with the app name in its title and that the application singleton is the
 * Robolectric application. Finally it checks that neither the Tencent nor the WeChat handle exists
 * and that no device token is stored.
 */
package com.seldebex.box;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldebex.box.activity.SplashActivity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallStartsAtTheWelcomeDialogWithNoSdkInitialised() {
        // The MAIN/LAUNCHER intent is limited to this package, so resolveActivity answers from
        // this app's manifest alone and proves SplashActivity is the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), launcher);

        Robolectric.buildActivity(SplashActivity.class, main).setup();
        // setup() runs the lifecycle through resume. Idling the main looper then runs whatever the
        // splash screen posted during startup before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(RuntimeEnvironment.getApplication(), AppApplication.getInstance());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        TextView title = welcome.findViewById(R.id.tv_title);
        assertEquals("欢迎来到" + RuntimeEnvironment.getApplication().getString(R.string.app_name), title.getText().toString());
        // Both SDK handles stay null and the push token stays at its empty default while the
        // welcome dialog is unanswered.
        assertNull(AppApplication.getInstance().getTencent());
        assertNull(AppApplication.getInstance().getWxApi());
        assertEquals("", SpUtils.getValue(SpConstants.DEVICE_TOKEN, ""));
    }
}
