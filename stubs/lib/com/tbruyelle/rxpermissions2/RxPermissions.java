// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served here): asks the system for
// permissions and answers with an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one value, true when every permission is granted, and completes. Missing permissions
     * are asked of the system first; when all are already granted, true comes at once on
     * subscription.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionFragment.request(mActivity, missing, (denied, never) -> {
                emitter.onNext(denied.isEmpty());
                emitter.onComplete();
            });
        });
    }
}
