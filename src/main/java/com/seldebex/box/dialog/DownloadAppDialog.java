/*
 * Starts downloading an update package when the dialog is created, and shows progress, speed and
 * percentage while it runs. One button toggles between pause and resume until the download
 * succeeds, then installs the file from the saved path. The isDownloading, isSuccess and appPath
 * fields are shared between the click handlers and the download callbacks and decide what that
 * button does. With isForce the dialog cannot be cancelled and the cancel button exits the whole
 * app; otherwise cancel stops downloads and dismisses.
 */
package com.seldebex.box.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.databinding.DialogDownloadAppBinding;
import com.seldebex.box.utils.NetUtils;
import com.seldebex.box.utils.OftenUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

public class DownloadAppDialog extends Dialog {

    private final Context context;
    private final String version;
    private final String downloadUrl;
    private final boolean isForce;
    private DialogDownloadAppBinding binding;
    /**
     * Set to true only in onResult when there is no error and the path is non-null. Once true, the
     * operation button installs instead of pausing or resuming.
     */
    private boolean isSuccess = false;
    private String appPath;
    /**
     * Starts false and is set true by every progress callback, so a tap before the first callback
     * takes the resume branch. Each pause or resume tap flips it.
     */
    private boolean isDownloading = false;

    public DownloadAppDialog(Context context, String version, String downloadUrl, boolean isForce) {
        super(context);
        this.context = context;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        binding = DialogDownloadAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);
        // The download is enqueued right after inflation, so binding is already non-null when the
        // progress callbacks write to the views.
        downloadApp();
        binding.version.setText(version);

        binding.operation.setText("暂停");
        binding.operation.setOnClickListener(v -> {
            if (!isSuccess) {
                if (isDownloading) {
                    DownloadImpl.getInstance(context)
                            .pause(downloadUrl);
                    binding.operation.setText("继续下载");
                    isDownloading = false;
                } else {
                    DownloadImpl.getInstance(context)
                            .resume(downloadUrl);
                    binding.operation.setText("暂停");
                    isDownloading = true;
                }
            } else {
                // If no path was recorded, the tap shows a failure toast instead of calling the
                // installer.
                if (TextUtils.isEmpty(appPath)) {
                    ToastUtils.show("安装失败");
                } else {
                    OftenUtils.installApp(appPath);
                }
            }
        });

        if (isForce) {
            binding.cancel.setText("取消更新并退出");
        } else {
            binding.cancel.setText("取消更新");
        }
        binding.cancel.setOnClickListener(v -> {
            if (isForce) {
                // A forced update cannot be skipped: activities are closed through AppManager and
                // then the process ends with System.exit(0).
                AppManager.getAppManager().AppExit(context);
                System.exit(0);
            } else {
                // A non-forced cancel stops downloads through cancelAll rather than by url, then
                // closes the dialog.
                DownloadImpl.getInstance(context)
                        .cancelAll();
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        // Full-width and centered; the constructor passes no style, so the default dialog theme
        // applies here.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    @SuppressLint("DefaultLocale")
    private void downloadApp() {
        DownloadImpl.getInstance(context)
                .url(downloadUrl)
                .setEnableIndicator(true)
                .setForceDownload(true)
                .setOpenBreakPointDownload(true)
                .autoOpenIgnoreMD5()
                .quickProgress()
                .enqueue(new DownloadListenerAdapter() {
                    @DownloadingListener.MainThread
                    @Override
                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                        super.onProgress(url, downloaded, length, usedTime);
                        // Worked example: 512 of 1024 bytes gives progress 50 and percent 50.0,
                        // formatted as "50.00". At 0.5 percent, DecimalFormat(".00") yields ".50",
                        // so the line below prefixes "0" to read "0.50".
                        int progress = (int) ((downloaded / (float) length) * 100);
                        // Long division of bytes by usedTime, truncated to int and formatted for
                        // display by NetUtils.speedFormat.
                        int speed = (int) (downloaded / usedTime);
                        binding.speed.setText(NetUtils.speedFormat(speed));
                        float percent = (float) downloaded / length * 100f;
                        binding.progress.setProgress(progress);
                        String f = new DecimalFormat(".00").format(percent);
                        String percentString = percent < 1 ? "0"+f : f;
                        binding.percentage.setText("已下载：" + percentString + "%");
                        Log.e("TAG", " progress:" + progress + " speed:" + NetUtils.speedFormat(speed));
                        Log.e("TAG", " progress:" + downloaded + " url:" + url + "length" + length + "usedTime" + usedTime);
                        isDownloading = true;
                    }

                    @Override
                    public boolean onResult(Throwable e, Uri path, String url, Extra extra) {
                        // On an error or a missing path only a toast appears; isSuccess stays
                        // false, so the button keeps its pause/resume role.
                        if (e != null || path == null) {
                            ToastUtils.show("下载失败");
                            return super.onResult(e, path, url, extra);
                        }
                        Log.e("TAG", " path:" + path.getPath() + " url:" + url + " length:"+new File(path.getPath()).length());
                        isSuccess = true;
                        binding.operation.setText("安装");
                        // Stored for the install branch of the operation button, which checks it
                        // for emptiness first.
                        appPath = path.getPath();
                        return super.onResult(e, path, url, extra);
                    }
                });
    }
}
