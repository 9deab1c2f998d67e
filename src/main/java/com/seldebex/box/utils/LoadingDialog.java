/*
 * Shows a loading dialog with a hint text that neither Back nor an outside touch can close, and
 * hides it again. One static field holds the dialog, so showLoading replaces any earlier one and
 * only one is open at a time.
 */
package com.seldebex.box.utils;

import android.app.Activity;
import android.app.Dialog;

import com.seldebex.box.R;
import com.seldebex.box.databinding.DialogLoadingBinding;

/**
 * 加载中弹窗，同一时间只显示一个
 */
public class LoadingDialog {
    private static Dialog mDialog;

    public static void showLoading(Activity activity, String msg) {
        // A dialog still open from an earlier call is closed first.
        hideLoading();
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(activity.getLayoutInflater());
        binding.loadingHint.setText(msg);
        mDialog = new Dialog(activity, R.style.NormalDialogStyle);
        mDialog.setContentView(binding.getRoot());
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void hideLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Clearing the field makes a second hideLoading call do nothing and stops the static
            // field from keeping the dialog, and with it the activity, reachable.
            mDialog = null;
        }
    }
}
