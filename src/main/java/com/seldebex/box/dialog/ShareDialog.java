/*
 * Presents a bottom-anchored row of share channels built from the caller's list, after dropping
 * entries without modules, followed by a poster entry and a copy-link entry. Tapping poster opens
 * ShareCodeDialog with the same user data and list. Copy puts shareLink on the clipboard. Any
 * other key goes to shareDefault, which shares the link using the title, introduction and icon of
 * that entry's first module. A separate senior-share button, shown only when the list is
 * non-empty, opens SeniorShareDialog; this dialog closes itself whenever it hands off to another
 * dialog or starts a share.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.adapter.CommonAdapter;
import com.seldebex.box.adapter.SingleViewHolder;
import com.seldebex.box.api.ShareApi;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.databinding.DialogShareBinding;
import com.seldebex.box.databinding.ItemShareTypeBinding;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.ShareUtils;
import com.seldebex.box.widget.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareDialog extends Dialog {
    private Context context;
    private String shareLink;
    private DialogShareBinding binding;
    private String nickName;
    private String userFace;
    /**
     * Owned by the caller and pruned in place by initData; the same list object is passed on to
     * ShareCodeDialog and SeniorShareDialog.
     */
    private List<ShareApi.DataDTO> list;

    public ShareDialog(@NonNull Context context, String nickName, String userFace, String shareLink, List<ShareApi.DataDTO> list) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.nickName = nickName;
        this.userFace = userFace;
        this.shareLink = shareLink;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        binding = DialogShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Decided before initData prunes the list, so entries without modules still count toward
        // showing the button.
        if (list.size() > 0) {
            binding.seniorShare.setVisibility(View.VISIBLE);
        } else {
            binding.seniorShare.setVisibility(View.GONE);
        }
        // Shows SeniorShareDialog with the received user data and list, then closes this dialog.
        binding.seniorShare.setOnClickListener(v -> {
            new SeniorShareDialog(context, userFace, nickName, shareLink, list).show();
            dismiss();
        });
        binding.cancel.setOnClickListener(v -> dismiss());
        // initAdapter must run before initData, which calls notifyDataSetChanged on the adapter;
        // both rely on binding being set above.
        initAdapter();
        initData();
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private CommonAdapter<ShareApi.DataDTO> adapter;
    /**
     * Shared with the adapter and refilled in place by initData; click positions index into this
     * list.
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
                    case "code":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_code));
                        break;
                    case "copy":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_copy));
                        break;
                    case "kuaishou":
                        itemBinding.itemIcon.setImageDrawable(context.getDrawable(R.mipmap.share_kuaishou));
                        break;
                }
            }
        };
        CenterLayoutManager manager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.recycle.setLayoutManager(manager);
        binding.recycle.setAdapter(adapter);
        adapter.setOnItemClickListener((position, child) -> {
            // The code and copy keys belong to the two entries initData appends. Every other key
            // comes from the caller's list.
            switch (listData.get(position).getChannelKey()) {
                case "code":
                    new ShareCodeDialog(context, nickName, userFace, shareLink, list).show();
                    dismiss();
                    break;
                case "copy":
                    // copyStr returns whether the copy worked. On failure the dialog stays open
                    // after the toast.
                    if (OftenUtils.copyStr(context, shareLink)) {
                        ToastUtils.show("复制成功");
                        dismiss();
                    } else {
                        ToastUtils.show("复制失败");
                    }
                    break;
                default:
                    // Only entries from the caller's list reach this point, and initData has
                    // already removed those without modules, so modules holds at least one entry
                    // here.
                    shareDefault(listData.get(position).getModules(), listData.get(position).getChannelKey());
                    break;
            }
        });
    }

    private void initData() {
        // This removes entries from the caller's list in place, so the ShareCodeDialog and
        // SeniorShareDialog opened later receive the pruned list. An entry without modules (null
        // or empty) is dropped.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getModules() == null || list.get(i).getModules().size() < 1) {
                    list.remove(list.get(i));
                    // the next entry has moved into this index
                    i--;
                }
            }
        }
        // Clearing first keeps a repeated call from duplicating entries. The poster and copy
        // entries always end the row, in that order.
        listData.clear();
        listData.addAll(list);
        listData.add(new ShareApi.DataDTO("生成海报", "code"));
        listData.add(new ShareApi.DataDTO("复制链接", "copy"));
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses only the first module's title, introduction and icon. An empty title or introduction
     * falls back to the app_name string; for example, a module with an empty title is shared under
     * the app name with its own introduction.
     */
    private void shareDefault(List<ShareApi.DataDTO.modulesBean> modules, String channelKey) {
        String name = modules.get(0).getTitle();
        String desc = modules.get(0).getIntroduce();
        String icon = modules.get(0).getIcon();
        name = name.isEmpty() ? context.getResources().getString(R.string.app_name) : name;
        desc = desc.isEmpty() ? context.getResources().getString(R.string.app_name) : desc;
        // Writes the local icon file when it does not exist yet, so it is present before any
        // channel runs.
        if (!FileUtils.fileIsExists(ConstantsX.LOCAL_ICON)) {
            FileUtils.saveIcon(context);
        }
        switch (channelKey) {
            case "wechat":
            case "circle":
            case "qq":
                // These three share the link through mobShareLink with the module icon and the
                // channel number from getShareType; for example, qq gives 1.
                ShareUtils.mobShareLink(name, desc, shareLink, icon
                        , null, getShareType(channelKey), result -> {
                            if (result == (ConstantsX.SHARE_SUCCESS)) {
                                ToastUtils.show("分享成功");
                                dismiss();
                            } else {
                                if (result == ConstantsX.SHARE_FAILED) {
                                    ToastUtils.show("分享失败");
                                } else if (result == ConstantsX.SHARE_CANCEL) {
                                    ToastUtils.show("分享取消");
                                }
                            }
                        });
                break;
            case "douyin":
                // Douyin gets the link, introduction and title; no result is reported back here.
                ShareUtils.douShareLink(AppManager.getAppManager().currentActivity(), shareLink, desc, name);
                break;
            case "kuaishou":
                ShareUtils.kuaiShare(AppManager.getAppManager().currentActivity(), context, name, desc, shareLink
                        , (isSuccess, kwaiOpenAPI) -> {
                            if (isSuccess) {
                                ToastUtils.show("分享成功");
                                // On success the kwaiOpenAPI listener is removed before closing; a
                                // failure only shows a toast.
                                kwaiOpenAPI.removeKwaiAPIEventListerer();
                                dismiss();
                            } else {
                                ToastUtils.show("分享失败");
                            }
                        });
                break;
        }
        // Runs as soon as any branch has started its share, so the dialog closes without waiting
        // for a result, while the callbacks still show their toasts. A key matching no case only
        // closes the dialog.
        dismiss();
    }

    /**
     * Maps a channel key to the numbering ShareUtils and OftenUtils.isIns use: qq 1, wechat 2,
     * circle 3, douyin 4, kuaishou 5. Any other key yields 0.
     */
    private int getShareType(String key) {
        int type = 0;
        switch (key) {
            case "wechat":
                type = 2;
                break;
            case "qq":
                type = 1;
                break;
            case "circle":
                type = 3;
                break;
            case "kuaishou":
                type = 5;
                break;
            case "douyin":
                type = 4;
                break;
        }
        return type;
    }
}
