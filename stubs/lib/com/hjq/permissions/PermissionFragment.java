// Stand-in for the request helper of com.hjq.permissions.XXPermissions (not served here): a
// headless fragment that asks the system for permissions from an Activity and receives the
// answer. The RxPermissions stand-in uses it too.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    public interface Callback {
        /**
         * denied holds the permissions still not granted after the system's answer (empty when
         * all were granted); never is true when the system will not ask again for one of them.
         */
        void onResult(List<String> denied, boolean never);
    }

    private static final int REQUEST_CODE = 0x3f1;

    private String[] mPermissions;
    private Callback mCallback;

    /**
     * Adds a fragment to the activity that asks for the permissions once it is attached.
     */
    public static void request(Activity activity, List<String> permissions, Callback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions.toArray(new String[0]);
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPermissions == null) {
            // Recreated by the system after the request was made: nobody waits for it any more.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        Activity activity = getActivity();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        Callback callback = mCallback;
        mCallback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        callback.onResult(denied, never);
    }
}
