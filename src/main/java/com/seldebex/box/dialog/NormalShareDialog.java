/*
 * Shows a full-width dialog at the bottom of the screen with two share buttons for one link. Both
 * call ShareUtils.mobShareLink with the same title, content, url and image, differ only in the
 * platform code 1 or 2, and handle the result with identical toasts. Only a success result closes
 * the dialog; failure or cancel leave it open for another try, and any other result code shows
 * nothing. It can also be closed with back or an outside tap.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.databinding.DialogNormalShareBinding;
import com.seldebex.box.utils.ShareUtils;

import java.util.Objects;

public class NormalShareDialog extends Dialog {

    private final Context context;
    private final String shareUrl;
    private final String shareTitle;
    private final String shareContent;
    private final String shareImgUrl;

    private DialogNormalShareBinding binding;

    public NormalShareDialog(Context context, String shareUrl, String shareTitle, String shareContent, String shareImgUrl) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImgUrl = shareImgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        binding = DialogNormalShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Passes null and platform code 1 straight to ShareUtils; the callback's result is
        // compared against the ConstantsX share codes.
        binding.shareQq.setOnClickListener(v -> ShareUtils.mobShareLink(shareTitle, shareContent, shareUrl, shareImgUrl, null, 1, result -> {
            if (result == ConstantsX.SHARE_SUCCESS) {
                ToastUtils.show("分享成功");
                // Dismissal happens only on success, so after a failure or cancel the user can
                // pick a target again.
                dismiss();
            } else if (result == ConstantsX.SHARE_FAILED) {
                ToastUtils.show("分享失败");
            } else if (result == ConstantsX.SHARE_CANCEL) {
                ToastUtils.show("分享取消");
            }
        }));
        // Same call and handling as the button above, except for platform code 2.
        binding.shareWechat.setOnClickListener(v -> ShareUtils.mobShareLink(shareTitle, shareContent, shareUrl, shareImgUrl, null, 2, result -> {
            if (result == ConstantsX.SHARE_SUCCESS) {
                ToastUtils.show("分享成功");
                dismiss();
            } else if (result == ConstantsX.SHARE_FAILED) {
                ToastUtils.show("分享失败");
            } else if (result == ConstantsX.SHARE_CANCEL) {
                ToastUtils.show("分享取消");
            }
        }));

        Window window = getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        // Spans the full width and sits at the bottom edge instead of the center used by the other
        // dialogs.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }
}
