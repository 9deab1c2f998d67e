/*
 * Shows a share sheet anchored to the bottom of the screen. It has a horizontal row of channels
 * built from the supplied DTO list, a preview of the selected channel's current description, and a
 * share button. Selecting a channel refills listDesc from that channel's modules and calls
 * setShareView. initData selects the first channel and item clicks select the others. setShareView
 * stores the channel key and description index, picks shareType and fills that channel's preview
 * layout. The change button steps descIndex through listDesc, and the share button passes the
 * shown text plus shareType, iconShare and shareBitmap to ShareUtils, while a background thread
 * fills shareBitmap from the current icon URL.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.adapter.CommonAdapter;
import com.seldebex.box.adapter.SingleViewHolder;
import com.seldebex.box.api.ShareApi;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.databinding.DialogSeniorShareBinding;
import com.seldebex.box.databinding.ItemShareTypeBinding;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.GlideUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.ShareUtils;
import com.seldebex.box.widget.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SeniorShareDialog extends Dialog {

    private final String linkUrl;
    private final String userHead;
    private final String nickName;
    private final Context context;
    /**
     * Channel code set by setShareView: 1 for "qq", 2 for "wechat", 3 for "circle", 4 for "douyin"
     * and 5 for "kuaishou". It stays 0 until a channel with at least one description is shown, and
     * the share button branches on it.
     */
    private int shareType;
    /**
     * URL of the shown description's icon. It is written on the UI thread and read by the loader
     * thread, hence volatile.
     */
    private volatile String iconShare;
    /**
     * Key of the channel last passed to setShareView, reused by the change button so that stepping
     * through descriptions keeps the same channel.
     */
    private String shareKey;
    /**
     * Position in listDesc of the shown description; every channel change resets it to 0.
     */
    private int descIndex = 0;
    private CommonAdapter<ShareApi.DataDTO> adapter;
    /**
     * Adapter backing list. initData copies the constructor list into it, so both lists hold the
     * same DTO objects and share their select flags.
     */
    private final List<ShareApi.DataDTO> listData = new ArrayList<>();
    private DialogSeniorShareBinding binding;
    /**
     * Channels as given by the caller; only initData reads it, though it also sets the select flag
     * of the first item.
     */
    private final List<ShareApi.DataDTO> list;
    /**
     * Descriptions (modules) of the selected channel, emptied and refilled on every channel
     * selection and indexed by descIndex.
     */
    private final List<ShareApi.DataDTO.modulesBean> listDesc = new ArrayList<>();
    /**
     * Bitmap for iconShare, written by the loader thread and read by the share button on the UI
     * thread; it is null until the first load finishes.
     */
    private volatile Bitmap shareBitmap;
    /**
     * Only stores the arguments and builds no views, but list must be non-null by onCreate because
     * initData calls list.size().
     */
    public SeniorShareDialog(Context context, String userHead, String nickName, String linkUrl, List<ShareApi.DataDTO> list) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.linkUrl = linkUrl;
        this.userHead = userHead;
        this.nickName = nickName;
        this.list = list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The binding is created first because every later step reads views from it.
        binding = DialogSeniorShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // initAdapter must run before initData, which ends with adapter.notifyDataSetChanged and
        // would throw on a null adapter.
        initAdapter();

        initData();

        // Loads the user's avatar into the four preview headers, one per preview style, with a
        // different corner radius for each style.
        AppManager.getAppManager().currentActivity().runOnUiThread(() -> {
            GlideUtils.intoRadius(context, userHead, binding.igHead, R.mipmap.icon, 4);
            GlideUtils.intoRadius(context, userHead, binding.igHeadPyq, R.mipmap.icon, 4);
            GlideUtils.intoRadius(context, userHead, binding.igHeadDy, R.mipmap.icon, 18);
            GlideUtils.intoRadius(context, userHead, binding.igHeadKs, R.mipmap.icon, 18);
        });

        // Cycle to the next description, wrapping around at the end
        binding.changeOne.setOnClickListener(view -> {
            // Example with three descriptions: descIndex 2 becomes 3, and 3 + 1 > 3, so it wraps
            // to 0. With no descriptions it also lands on 0, and setShareView then changes nothing
            // visible.
            descIndex++;
            if (descIndex + 1 > listDesc.size()) {
                descIndex = 0;
            }
            setShareView(descIndex, shareKey);

        });

        binding.share.setOnClickListener(view -> {
            // Nothing is shared unless OftenUtils.isIns accepts the current shareType; otherwise
            // only a toast is shown.
            if (OftenUtils.isIns(shareType, context)) {
                String title = binding.tvTitle.getText().toString();
                String desc = binding.tvDesc.getText().toString();
                // The local icon file is written if absent, before any channel branch, so it
                // exists before ShareUtils is called for any channel.
                if (!FileUtils.fileIsExists(ConstantsX.LOCAL_ICON)) {
                    FileUtils.saveIcon(context);
                }

                if (shareType == 4) {
                    ShareUtils.douShareLink(AppManager.getAppManager().currentActivity(), linkUrl, desc, title);
                    // Douyin reports no result, so the dialog closes once that share is handed
                    // off; the other channels close it in their result callbacks, only on success.
                    dismiss();
                } else if (shareType == 5) {
                    // The callback removes its event listener and dismisses only on success. On
                    // failure the dialog stays open and the listener stays registered.
                    ShareUtils.kuaiShare(AppManager.getAppManager().currentActivity(), context, title, desc, linkUrl, (isSuccess, kwaiOpenAPI) -> {
                        if (isSuccess) {
                            ToastUtils.show("\u5206\u4eab\u6210\u529f");
                            kwaiOpenAPI.removeKwaiAPIEventListerer();
                            dismiss();
                        } else {
                            ToastUtils.show("\u5206\u4eab\u5931\u8d25");
                        }
                    });
                } else {
                    // Used for shareType 1, 2 and 3, and also for 0 when no description was ever
                    // shown. The bitmap passed is whatever the loader thread has stored by click
                    // time, which may be null. Result codes other than the three checked are
                    // ignored.
                    ShareUtils.mobShareLink(title, desc, linkUrl, iconShare, shareBitmap, shareType, result -> {
                        if (result == ConstantsX.SHARE_SUCCESS) {
                            ToastUtils.show("\u5206\u4eab\u6210\u529f");
                            dismiss();
                        } else if (result == ConstantsX.SHARE_FAILED) {
                            ToastUtils.show("\u5206\u4eab\u5931\u8d25");
                        } else if (result == ConstantsX.SHARE_CANCEL) {
                            ToastUtils.show("\u5206\u4eab\u53d6\u6d88");
                        }
                    });
                }
            } else {
                ToastUtils.show("\u8bf7\u5148\u5b89\u88c5\u5bf9\u5e94\u5e94\u7528\u518d\u5206\u4eab");
            }
        });

        // Makes the dialog a full-width sheet at the bottom of the screen. requireNonNull makes a
        // missing window fail here with an exception.
        Window dialogWindow = getWindow();
        Objects.requireNonNull(dialogWindow);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initAdapter() {
        // Rows come from listData, and each shows the channel name and an icon chosen by channel
        // key.
        adapter = new CommonAdapter<ShareApi.DataDTO>(context, listData) {
            @Override
            protected SingleViewHolder createComViewHolder(View view, int type, ViewGroup parent) {
                return new SingleViewHolder(ItemShareTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindItem(SingleViewHolder holder, int position, ShareApi.DataDTO item) {
                // The cast holds because createComViewHolder always builds an ItemShareTypeBinding.
                ItemShareTypeBinding itemBinding = (ItemShareTypeBinding) holder.getBinding();

                itemBinding.itemContent.setText(item.getChannelName());
                // Keys other than these five leave itemIcon untouched, so a recycled row keeps
                // whatever icon it showed before.
                switch (item.getChannelKey()) {

                    case "wechat":
                        itemBinding.itemIcon.setImageDrawable(SeniorShareDialog.this.context.getDrawable(R.drawable.select_wechat));
                        break;
                    case "circle":
                        itemBinding.itemIcon.setImageDrawable(SeniorShareDialog.this.context.getDrawable(R.drawable.select_friend));
                        break;
                    case "qq":
                        itemBinding.itemIcon.setImageDrawable(SeniorShareDialog.this.context.getDrawable(R.drawable.select_qq));
                        break;
                    case "douyin":
                        itemBinding.itemIcon.setImageDrawable(SeniorShareDialog.this.context.getDrawable(R.drawable.select_douyin));
                        break;
                    case "kuaishou":
                        itemBinding.itemIcon.setImageDrawable(SeniorShareDialog.this.context.getDrawable(R.drawable.select_kuaishou));
                        break;
                }
                // The DTO's select flag, not the row position, decides which row is highlighted.
                itemBinding.itemIcon.setSelected(item.isSelect());
            }
        };

        CenterLayoutManager layoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.recycleType.setLayoutManager(layoutManager);
        binding.recycleType.setAdapter(adapter);
        // Single selection: every flag is cleared before the tapped one is set, so one row is
        // marked, and notifyDataSetChanged then rebinds all rows.
        adapter.setOnItemClickListener((pos, data) -> {
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setSelect(false);
            }
            listData.get(pos).setSelect(true);

            adapter.notifyDataSetChanged();

            // Null modules leave listDesc empty but keep both panels visible, so setShareView only
            // stores the key. An empty modules list hides both panels instead.
            listDesc.clear();
            if (listData.get(pos).getModules() != null) {
                listDesc.addAll(listData.get(pos).getModules());
                if (listData.get(pos).getModules().size() == 0) {
                    binding.linerDesc.setVisibility(View.GONE);
                    binding.linerShare.setVisibility(View.GONE);
                } else {
                    binding.linerDesc.setVisibility(View.VISIBLE);
                    binding.linerShare.setVisibility(View.VISIBLE);
                }
            } else {
                binding.linerDesc.setVisibility(View.VISIBLE);
                binding.linerShare.setVisibility(View.VISIBLE);
            }

            // A newly selected channel always starts at its first description.
            setShareView(0, listData.get(pos).getChannelKey());
        });
    }

    /**
     * Selects the first channel as if it had been tapped, then fills listData. With an empty list
     * nothing is selected and no preview is set.
     */
    private void initData() {
        if (list.size() > 0) {
            // Setting the flag here also marks the row in listData, which holds the same objects
            // once they are copied below.
            list.get(0).setSelect(true);
            listDesc.clear();
            if (list.get(0).getModules() != null) {
                listDesc.addAll(list.get(0).getModules());
                if (list.get(0).getModules().size() == 0) {
                    binding.linerDesc.setVisibility(View.GONE);
                    binding.linerShare.setVisibility(View.GONE);
                } else {
                    binding.linerDesc.setVisibility(View.VISIBLE);
                    binding.linerShare.setVisibility(View.VISIBLE);
                }
            } else {
                binding.linerDesc.setVisibility(View.VISIBLE);
                binding.linerShare.setVisibility(View.VISIBLE);
            }


            setShareView(0, list.get(0).getChannelKey());
        }
        listData.clear();
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the index and key so the change button can re-render the same channel. Nothing
     * changes when listDesc is empty. descIndex must be a valid index into listDesc.
     */
    private void setShareView(int descIndex, String shareKey) {
        // Both fields are stored before the empty check, but shareType only changes inside the
        // non-empty branch. For a channel without descriptions it therefore keeps the previous
        // channel's value.
        this.descIndex = descIndex;
        this.shareKey = shareKey;
        if (listDesc.size() > 0) {
            // The change button is hidden for a single description, since cycling would keep
            // showing the same one.
            if (listDesc.size() == 1) {
                binding.changeOne.setVisibility(View.GONE);
            } else {
                binding.changeOne.setVisibility(View.VISIBLE);
            }
            String title = listDesc.get(descIndex).getTitle();
            String desc = listDesc.get(descIndex).getIntroduce();
            iconShare = listDesc.get(descIndex).getIcon();
            // Started before the text is set, so the bitmap arrives later on another thread.
            loadShareBitmap();
            // An empty title or introduction falls back to the app name; for example, title ""
            // shows R.string.app_name.
            if (title.isEmpty()) {
                title = context.getResources().getString(R.string.app_name);
            }
            if (desc.isEmpty()) {
                desc = context.getResources().getString(R.string.app_name);
            }
            // The share button sends tvTitle / tvDesc, so they take the shown description for
            // every channel, not only for the two whose preview shows them.
            binding.tvTitle.setText(title);
            binding.tvDesc.setText(desc);
            // Keys outside these five leave shareType and the preview layouts as they were.
            switch (shareKey) {
                // "wechat" and "qq" use the same preview layout and grey background and differ
                // only in shareType.
                case "wechat":
                    shareType = 2;
                    binding.linerDescWx.setVisibility(View.VISIBLE);
                    binding.linerDescPyq.setVisibility(View.GONE);
                    binding.linerDescDy.setVisibility(View.GONE);
                    binding.linerDescKs.setVisibility(View.GONE);
                    binding.linerDesc.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.color_F7F8FA));
                    binding.linerShare.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.color_F7F8FA));
                    binding.tvTitle.setText(title);
                    binding.tvDesc.setText(desc);
                    GlideUtils.intoRadius(context, iconShare, binding.igCover, R.mipmap.icon, 8);
                    break;
                case "circle":
                    shareType = 3;
                    binding.linerDescWx.setVisibility(View.GONE);
                    binding.linerDescPyq.setVisibility(View.VISIBLE);
                    binding.linerDescDy.setVisibility(View.GONE);
                    binding.linerDescKs.setVisibility(View.GONE);
                    binding.linerDesc.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));
                    binding.linerShare.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));

                    // This preview shows the user's nickname and the description but no title,
                    // while tvTitle still holds the title for the share button.
                    binding.tvNickname.setText(nickName);
                    binding.tvDescPyq.setText(desc);
                    GlideUtils.intoRadius(context, iconShare, binding.igCoverPyq, R.mipmap.icon, 3);
                    break;
                case "qq":
                    shareType = 1;
                    binding.linerDescWx.setVisibility(View.VISIBLE);
                    binding.linerDescPyq.setVisibility(View.GONE);
                    binding.linerDescDy.setVisibility(View.GONE);
                    binding.linerDescKs.setVisibility(View.GONE);
                    binding.linerDesc.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.color_F7F8FA));
                    binding.linerShare.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.color_F7F8FA));

                    binding.tvTitle.setText(title);
                    binding.tvDesc.setText(desc);
                    GlideUtils.intoRadius(context, iconShare, binding.igCover, R.mipmap.icon, 8);
                    break;
                case "douyin":
                    shareType = 4;
                    binding.linerDescWx.setVisibility(View.GONE);
                    binding.linerDescPyq.setVisibility(View.GONE);
                    binding.linerDescDy.setVisibility(View.VISIBLE);
                    binding.linerDescKs.setVisibility(View.GONE);
                    binding.linerDesc.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));
                    binding.linerShare.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));

                    binding.tvTitleDy.setText(title);
                    binding.tvDescDy.setText(desc);
                    GlideUtils.intoRadius(context, iconShare, binding.igCoverDy, R.mipmap.icon, 10);
                    break;
                case "kuaishou":
                    shareType = 5;
                    binding.linerDescWx.setVisibility(View.GONE);
                    binding.linerDescPyq.setVisibility(View.GONE);
                    binding.linerDescDy.setVisibility(View.GONE);
                    binding.linerDescKs.setVisibility(View.VISIBLE);
                    binding.linerDesc.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));
                    binding.linerShare.setBackgroundColor(AppApplication.getInstance().getResources().getColor(R.color.white));

                    binding.tvTitleKs.setText(title);
                    binding.tvDescKs.setText(desc);
                    GlideUtils.intoRadius(context, iconShare, binding.igCoverKs, R.mipmap.icon, 26);
                    break;
            }
        }
    }




    // Downloads the share icon as a bitmap in the background
    private void loadShareBitmap() {

        // Each call starts a new thread; only the thread of the icon still shown keeps its bitmap,
        // so a late older one cannot overwrite it. This catch only covers starting the thread;
        // exceptions thrown inside run() are not caught here.
        final String icon = iconShare;
        try {
            // The thread captures icon, the iconShare value at start, and compares it against the
            // current field once its download returns.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = FileUtils.netToLocalBitmap(icon);
                    // Example: icon A is requested, then B is chosen. When A's download finishes
                    // afterwards, A no longer equals iconShare B, so A's bitmap is dropped.
                    if (Objects.equals(icon, iconShare)) {
                        shareBitmap = bitmap;
                    }
                }
            }.start();
        } catch (Exception e) {
            // Only a failure to start the thread lands here; shareBitmap then keeps its previous
            // value.
            e.printStackTrace();
        }
    }
}
