/*
 * Shows a bottom-anchored poster with the user's name, avatar, app logo and a QR code for the
 * link, plus a horizontal row of channels taken from the caller's list with a local-save entry
 * appended. Tapping a channel captures the poster view linerShare as a bitmap. The wechat and
 * circle entries hand that bitmap straight to ShareUtils.mobShare. The qq, douyin, kuaishou and
 * local entries go through applyPer, which asks for storage permission, writes the image to
 * storage and then shares, opens the target app or just confirms the save. Share results come back
 * to doShare, which shows a toast and closes the dialog only on success. The channel numbers
 * passed to OftenUtils.isIns and mobShare match those ShareDialog.getShareType assigns: qq 1,
 * wechat 2, circle 3, douyin 4, kuaishou 5.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.WriterException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.adapter.CommonAdapter;
import com.seldebex.box.adapter.SingleViewHolder;
import com.seldebex.box.api.ShareApi;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.databinding.DialogShareCodeBinding;
import com.seldebex.box.databinding.ItemShareTypeBinding;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.GlideUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.ShareUtils;
import com.seldebex.box.widget.CenterLayoutManager;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareCodeDialog extends Dialog {
    private Context context;
    private String linkUrl;
    /**
     * Set in initView. initAdapter, initData and the permission callback all reach views through
     * it, so none of them may run before onCreate.
     */
    private DialogShareCodeBinding binding;
    private String userName;
    private String userHead;
    /**
     * Channel entries as the caller passed them; initData copies them into listData and does not
     * modify this list.
     */
    private List<ShareApi.DataDTO> list;
    private CommonAdapter<ShareApi.DataDTO> adapter;

    public ShareCodeDialog(@NonNull Context context, String userName, String userHead, String linkUrl, List<ShareApi.DataDTO> list) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.userName = userName;
        this.userHead = userHead;
        this.linkUrl = linkUrl;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Inflates and fills the poster, builds the channel row and then sizes the window, all from
     * onCreate, so the views exist before any of this runs.
     */
    private void initView() {
        binding = DialogShareCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initAdapter must come before initData, because initData calls notifyDataSetChanged on
        // the adapter it creates; without that order initData would hit a null adapter.
        initAdapter();
        initData();
        binding.userName.setText(userName);
        // Logo and avatar loads are posted through the activity AppManager reports as current, so
        // one must be registered when the dialog is created. The avatar falls back to the app
        // icon; the corner radii are 8 and 25.
        AppManager.getAppManager().currentActivity().runOnUiThread(() -> {
            GlideUtils.intoRadius(context, R.mipmap.icon, binding.igLogo, 8);
            GlideUtils.intoRadius(context, userHead, binding.igHead, R.mipmap.icon, 25);
        });
        try {
            // Encodes linkUrl into a QR bitmap with 300 as its size. On WriterException the stack
            // trace is printed, the code view stays empty and the dialog still opens.
            Bitmap bitmap = EncodingHandler.createQRCode(linkUrl, 300);
            binding.igCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        binding.close.setOnClickListener(v -> dismiss());
        Log.e("data", adapter.getItemCount() + "");
        // Stretches the window to full width, sizes it to its content and pins it to the bottom
        // edge; requireNonNull throws if the dialog has no window.
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Backing list shared with the adapter. initData refills it in place, so the adapter sees the
     * new items through notifyDataSetChanged without being rebuilt, and click positions index into
     * this same list.
     */
    private final List<ShareApi.DataDTO> listData = new ArrayList<>();

    private void initAdapter() {
        adapter = new CommonAdapter<ShareApi.DataDTO>(context, listData) {
            @Override
            protected SingleViewHolder createComViewHolder(View view, int type, ViewGroup parent) {
                ItemShareTypeBinding itemBinding = ItemShareTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SingleViewHolder(itemBinding);
            }

            @Override
            public void onBindItem(SingleViewHolder holder, int position, ShareApi.DataDTO item) {
                ItemShareTypeBinding itemBinding = (ItemShareTypeBinding) holder.getBinding();
                itemBinding.itemContent.setText(item.getChannelName());
                switch (item.getChannelKey()) {
                    case "wechat":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_wechat));
                        break;
                    case "douyin":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_douyin));
                        break;
                    case "qq":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_qq));
                        break;
                    case "circle":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_friend));
                        break;
                    case "local":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_local));
                        break;
                    case "kuaishou":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_kuaishou));
                        break;
                }
            }
        };
        CenterLayoutManager manager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.shareRecycle.setLayoutManager(manager);
        binding.shareRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener((position, child) -> {
            // The poster is captured on every tap, but only the wechat and circle branches use
            // this bitmap; applyPer captures it again once permission is granted.
            Bitmap bitmap = FileUtils.viewToBitmap(binding.linerShare);
            switch (listData.get(position).getChannelKey()) {
                case "wechat":
                    // isIns takes the same channel number as mobShare, 2 for wechat. If the app is
                    // missing, a toast is shown and nothing is shared.
                    if (!OftenUtils.isIns(2, context)) {
                        ToastUtils.show("请先安装对应应用再分享");
                        return;
                    }
                    // The in-memory bitmap is shared with an empty path string, and the result
                    // code goes to doShare.
                    ShareUtils.mobShare(bitmap, 2, "", true, this::doShare);
                    return;
                case "qq":
                    // qq shares from a saved file, so it goes through applyPer: type 2 saves the
                    // image, checks isIns(1), then calls mobShare(null, 1, imgUrl).
                    applyPer(2);
                    return;
                case "circle":
                    if (!OftenUtils.isIns(3, context)) {
                        ToastUtils.show("请先安装对应应用再分享");
                        return;
                    }
                    ShareUtils.mobShare(bitmap, 3, "", true, this::doShare);
                    return;
                case "local":
                    applyPer(1);
                    return;
                case "douyin":
                    applyPer(3);
                    return;
                case "kuaishou":
                    // Checked here as channel 5; after saving, applyPer(4) also looks up the two
                    // kuaishou package names before launching one.
                    if (!OftenUtils.isIns(5, context)) {
                        ToastUtils.show("请先安装对应应用再分享");
                        return;
                    }
                    applyPer(4);
                    return;
            }
            // Each channel above closes the dialog itself once its share or save has gone through,
            // so a failure or cancel leaves it open. A key not handled above only closes it.
            dismiss();
        });
    }

    private void initData() {
        // Clearing first keeps a second call from duplicating entries. The local entry is added
        // after the caller's entries, so it is the last item in the row.
        listData.clear();
        listData.addAll(list);
        listData.add(new ShareApi.DataDTO("本地保存", "local"));
        adapter.notifyDataSetChanged();
    }

    /**
     * type uses its own numbering, separate from the channel numbers: 1 saves the image, 2 shares
     * to qq, 3 to douyin, 4 opens kuaishou. actionName feeds the success and failure toasts, so
     * type 1 reads as a save and every other type reads as a share.
     */
    private void applyPer(int type) {
        String actionName = type == 1 ? "保存" : "分享";
        // Storage write permission is requested on every save or share. onDenied only shows a
        // toast and leaves the dialog open.
        XXPermissions.with(context)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Captures the poster again after the grant; a null bitmap skips saving
                        // and shows the failure toast.
                        Bitmap bitmap = FileUtils.viewToBitmap(binding.linerShare);
                        if (bitmap != null) {
                            // On API 30 and above the image goes through saveBitmapToMediaStore, and
                            // below that through saveBitmap. The two callbacks are identical, so a
                            // change to one branch has to be made in the other as well.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // saved reports whether the write worked. imgUrl is where the
                                // image was stored, and the qq and douyin branches pass it on.
                                FileUtils.saveBitmapToMediaStore(context, bitmap, (saved, imgUrl) -> {
                                    if (saved) {
                                        // Type 1 ends at the save: a success toast, then close.
                                        if (type == 1) {
                                            ToastUtils.show(actionName + "成功");
                                            dismiss();
                                        } else if (type == 2) {
                                            if (!OftenUtils.isIns(1, context)) {
                                                ToastUtils.show("请先安装对应应用再分享");
                                                return;
                                            }
                                            // The saved file is shared by path with channel 1, and
                                            // doShare decides whether the dialog closes.
                                            ShareUtils.mobShare(null, 1, imgUrl, true, i -> doShare(i));
                                        } else if (type == 3) {
                                            if (!OftenUtils.isIns(4, context)) {
                                                ToastUtils.show("请先安装对应应用再分享");
                                                return;
                                            }
                                            // douShare receives the saved path and the dialog
                                            // closes right away; no result comes back to this
                                            // dialog.
                                            ShareUtils.douShare(AppManager.getAppManager().currentActivity(), imgUrl);
                                            dismiss();
                                        } else {
                                            // Reached for type 4, the only other value applyPer is
                                            // called with. The image has already been saved; this
                                            // only launches kuaishou, trying KUAI_SHOU_PACKAGE
                                            // before KUAI_SHOU_JS_PACKAGE, and stays open with a
                                            // toast if neither is installed.
                                            if (OftenUtils.isInstallApp(context, ConstantsX.KUAI_SHOU_PACKAGE)) {
                                                OftenUtils.openApk(ConstantsX.KUAI_SHOU_PACKAGE);
                                                dismiss();
                                            } else if (OftenUtils.isInstallApp(context, ConstantsX.KUAI_SHOU_JS_PACKAGE)) {
                                                OftenUtils.openApk(ConstantsX.KUAI_SHOU_JS_PACKAGE);
                                                dismiss();
                                            } else {
                                                ToastUtils.show("请先安装对应应用再分享");
                                            }
                                        }
                                    } else {
                                        // A failed write leaves the dialog open, so the user can
                                        // tap again.
                                        ToastUtils.show(actionName + "失败");
                                    }
                                });
                            } else {
                                FileUtils.saveBitmap(context, bitmap, (saved, imgUrl) -> {
                                    if (saved) {
                                        if (type == 1) {
                                            ToastUtils.show(actionName + "成功");
                                            dismiss();
                                        } else if (type == 2) {
                                            if (!OftenUtils.isIns(1, context)) {
                                                ToastUtils.show("请先安装对应应用再分享");
                                                return;
                                            }
                                            ShareUtils.mobShare(null, 1, imgUrl, true, i -> doShare(i));
                                        } else if (type == 3) {
                                            if (!OftenUtils.isIns(4, context)) {
                                                ToastUtils.show("请先安装对应应用再分享");
                                                return;
                                            }
                                            ShareUtils.douShare(AppManager.getAppManager().currentActivity(), imgUrl);
                                            dismiss();
                                        } else {
                                            if (OftenUtils.isInstallApp(context, ConstantsX.KUAI_SHOU_PACKAGE)) {
                                                OftenUtils.openApk(ConstantsX.KUAI_SHOU_PACKAGE);
                                                dismiss();
                                            } else if (OftenUtils.isInstallApp(context, ConstantsX.KUAI_SHOU_JS_PACKAGE)) {
                                                OftenUtils.openApk(ConstantsX.KUAI_SHOU_JS_PACKAGE);
                                                dismiss();
                                            } else {
                                                ToastUtils.show("请先安装对应应用再分享");
                                            }
                                        }
                                    } else {
                                        ToastUtils.show(actionName + "失败");
                                    }
                                });
                            }
                        } else {
                            ToastUtils.show(actionName + "失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // The dialog stays open so the channel can be tapped again after granting.
                        ToastUtils.show("请先同意相关权限");
                    }
                });
    }

    /**
     * Turns a share result code into a toast. Only SHARE_SUCCESS closes the dialog, and a code
     * equal to none of the three constants does nothing at all.
     */
    private void doShare(int state) {
        if (state == (ConstantsX.SHARE_SUCCESS)) {
            ToastUtils.show("分享成功");
            dismiss();
        } else {
            if (state == ConstantsX.SHARE_FAILED) {
                ToastUtils.show("分享失败");
            } else if (state == ConstantsX.SHARE_CANCEL) {
                ToastUtils.show("分享取消");
            }
        }
    }
}
