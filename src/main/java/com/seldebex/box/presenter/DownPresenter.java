/*
 * Asks for storage read and write permission through XXPermissions using mContext, and reports the
 * result to the view. Both the granted and the denied branches pass true, so the view goes on
 * whether or not the user allows access.
 */
package com.seldebex.box.presenter;

import android.Manifest;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.seldebex.box.contract.DownContract;

import java.util.List;

public class DownPresenter extends DownContract.Presenter {
    @Override
    public void onAttached() {

    }

    @Override
    public void getPer() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XXPermissions.with(mContext)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    // The all flag is ignored, so a partial grant also reports true.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        //成功授权
                        mView.applyPer(true);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //拒绝授权时同样继续
                        mView.applyPer(true);
                    }
                });
    }
}
