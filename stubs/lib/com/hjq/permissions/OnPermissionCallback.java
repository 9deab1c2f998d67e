// Stand-in for com.hjq.permissions.OnPermissionCallback of XXPermissions (not served here): the
// answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called once every permission asked for is granted, with all of them and all true.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called when any permission is denied, with the denied ones; never is true when the system
     * will not ask again for at least one of them.
     */
    void onDenied(List<String> permissions, boolean never);
}
