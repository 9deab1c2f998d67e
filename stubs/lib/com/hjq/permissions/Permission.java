// Stand-in for com.hjq.permissions.Permission of XXPermissions (not served here): the Android
// permission names the app asks for.
package com.hjq.permissions;

public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
