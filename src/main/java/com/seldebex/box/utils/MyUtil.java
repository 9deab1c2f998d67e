/*
 * Small helpers: a null-or-empty string check, and this app's launcher label and icon, which the
 * PackageManager reads from the app's own ApplicationInfo.
 */
package com.seldebex.box.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class MyUtil {

    /**
     * Both null and "" count as empty, but a string of spaces does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * This app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, so it is converted to a String.
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    /**
     * This app's launcher icon.
     */
    public static Drawable getAppLogo(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }
}
