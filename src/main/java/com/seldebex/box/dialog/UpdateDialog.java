/*
 * Shows an app-update prompt whose behaviour depends on isForce. A forced update cannot be
 * dismissed by back or outside touch, hides the "force" toggle and turns cancel into a full app
 * exit. An optional update lets the user mark the "force" toggle to record an ignore choice in
 * SpUtils. Pressing update hands off to a DownloadAppDialog and closes this one.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.download.library.DownloadImpl;
import com.seldebex.box.R;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.databinding.DialogUpdateBinding;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import java.util.Objects;

public class UpdateDialog extends Dialog {

    private final Context context;
    private final String newVersion;
    private final String fileSize;
    /**
     * When true, the dialog cannot be dismissed without either updating or quitting the app.
     */
    private final boolean isForce;
    private final String downloadUrl;
    private final String desc;

    public UpdateDialog(Context context, String newVersion, String fileSize, boolean isForce, String downloadUrl, String desc) {
        super(context);
        this.context = context;
        this.newVersion = newVersion;
        this.fileSize = fileSize;
        this.isForce = isForce;
        this.downloadUrl = downloadUrl;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs from onCreate, so the binding, listeners and window attributes are all set before the
     * dialog is first drawn.
     */
    private void initView() {
        DialogUpdateBinding binding = DialogUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //是否强制更新
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);
        //当前版本号
        binding.localVersion.setText(OftenUtils.getVersionName(context));
        //最新版本号
        binding.newVersion.setText(newVersion);
        //用于显示更新包大小
        if (!TextUtils.isEmpty(fileSize)) {
            binding.fileSize.setText(fileSize);
        } else {
            // An empty or null size shows this placeholder, and the update button later copies
            // this shown text rather than the field.
            binding.fileSize.setText("暂无");
        }
        //更新内容
        binding.updateDesc.setText(desc);

        if (isForce) {
            binding.force.setVisibility(View.GONE);
            binding.cancel.setText("取消更新并退出");
        } else {
            binding.force.setVisibility(View.VISIBLE);
            binding.cancel.setText("取消更新");
        }

        binding.force.setOnClickListener(v -> {
            binding.force.setSelected(!binding.force.isSelected());
        });
        binding.update.setOnClickListener(v -> {
            // Stops any running downloads before a new DownloadAppDialog starts one. For example,
            // newVersion "1.2.0" with no file size gives "版本号 1.2.0 暂无".
            DownloadImpl.getInstance(context).cancelAll();
            String versionText = "版本号 " + newVersion + " " + binding.fileSize.getText().toString();
            DownloadAppDialog downloadAppDialog = new DownloadAppDialog(context, versionText, downloadUrl, isForce);
            downloadAppDialog.show();
            dismiss();
        });
        binding.cancel.setOnClickListener(v -> {
            if (isForce) {
                // AppManager exits the app first, and System.exit(0) then ends the process so
                // nothing keeps running behind a refused forced update.
                AppManager.getAppManager().AppExit(context);
                System.exit(0);
            } else {
                // Records whether the user chose to ignore this prompt, and records the time only
                // when they did.
                SpUtils.saveValue(binding.force.isSelected(), SpConstants.IS_IGNORE);
                if (binding.force.isSelected()) {
                    SpUtils.saveValue(OftenUtils.getSystemTime(), SpConstants.IS_IGNORE_TIME);
                }
                dismiss();
            }
        });

        Window dialogWindow = Objects.requireNonNull(getWindow());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Wrap-content size, centred, with a transparent window background so only the layout's
        // own drawn shape is visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
