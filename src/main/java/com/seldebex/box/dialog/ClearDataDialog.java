/*
 * Confirms and runs a wipe of the app's cached data. The caller supplies a size string that is
 * already formatted, and it is shown unchanged. Tapping confirm shows the activity's loading view,
 * then a background thread resets the IS_IGNORE preference to false and clears the cache. Control
 * then returns to the UI thread to hide the loading view, dismiss and show a toast. Unlike the
 * agreement dialogs, this one closes on back or an outside tap.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.databinding.DialogClearDataBinding;
import com.seldebex.box.utils.DataCleanManager;
import com.seldebex.box.utils.SpUtils;

import java.util.Objects;

public class ClearDataDialog<T extends ViewBinding> extends Dialog {


    private final Context context;
    private final ViewBindingActivity<T> activity;
    /**
     * Used only as display text and never parsed, so the caller chooses its units and format.
     */
    private final String dataSize;

    public ClearDataDialog(Context context, ViewBindingActivity<T> activity, String dataSize) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.activity = activity;
        this.dataSize = dataSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        DialogClearDataBinding binding = DialogClearDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding.dataDesc.setText(dataSize);
        binding.cancel.setOnClickListener(v -> dismiss());
        binding.sure.setOnClickListener(v -> clearData());

        Window window = getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);


    }

    /**
     * The preference write and cache clearing run on a new thread so the main thread is not
     * blocked. Hiding the loading view, dismissing and the toast are posted back through
     * runOnUiThread because views may only be touched on the main thread.
     */
    private void clearData() {
        activity.showLoading();
        new Thread(() -> {
            SpUtils.saveValue(false, SpConstants.IS_IGNORE);
            DataCleanManager.clearAllCache(context);
            activity.runOnUiThread(() -> {
                activity.hideLoading();
                dismiss();
                activity.showToast("清理成功");
            });
        }).start();
    }
}
