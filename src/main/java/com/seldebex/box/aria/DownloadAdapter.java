/*
 * Binds the download list: each row is one Aria task, with icon, name, group title and install
 * state read from the entity's JSON str and progress read from the entity itself. Task callbacks
 * reach updateState and setProgress, which find the row by task key and then remove it, replace it
 * or redraw it in part. Row buttons call onAction and delete through listeners fixed in each
 * holder. Both change mData directly, so the list and the adapter's notifications must stay in
 * step.
 */
package com.seldebex.box.aria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.seldebex.box.imageloader.ImageLoaderUtil;
import com.seldebex.box.interfaces.OnMultiClickListener;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.MResource;
import com.seldebex.box.utils.NetUtils;
import com.seldebex.box.utils.StringUtil;
import com.seldebex.box.widget.FlikerProgressBar;

import java.util.List;

/**
 * DownActivity 的下载列表。每行的分组信息在实体的 str（JSON）中：state 为 正在下载 / 已下载 / 已安装，
 * isShow 不为 "no" 时该行显示分组标题。
 */
public class DownloadAdapter extends AbsRVAdapter<AbsEntity, DownloadAdapter.DownloadHolder> {
    // Payload of setProgress: only the progress and the speed are redrawn.
    private static final String PAYLOAD_PROGRESS = "progress";

    public DownloadAdapter(Context context, List<AbsEntity> data) {
        super(context, data);
    }

    @Override
    protected DownloadHolder getViewHolder(View view, int viewType) {
        return new DownloadHolder(view);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return MResource.getLayoutId("xxy_activity_download_manager_item");
    }

    /**
     * 任务状态改变：替换同一任务（同 key）的行并刷新；取消的任务移除该行
     */
    public void updateState(AbsEntity entity) {
        int position = indexOf(entity);
        // A null entity or a task with no row is ignored. So if delete has already removed the
        // row, a later cancel update for that key changes nothing.
        if (position == -1) {
            return;
        }
        // A cancelled task loses its row. Any other state stores the new entity, which carries the
        // new state and progress, and redraws the whole row.
        if (entity.getState() == IEntity.STATE_CANCEL) {
            mData.remove(position);
            notifyItemRemoved(position);
        } else {
            mData.set(position, entity);
            notifyItemChanged(position);
        }
    }

    /**
     * 下载中：只刷新进度和速度
     */
    public void setProgress(AbsEntity entity) {
        int position = indexOf(entity);
        if (position == -1) {
            return;
        }
        // The entity is stored first so the partial rebind reads the new progress; the payload
        // keeps the row's views and only progress and speed are redrawn.
        mData.set(position, entity);
        notifyItemChanged(position, PAYLOAD_PROGRESS);
    }

    private int indexOf(AbsEntity entity) {
        if (entity == null) {
            return -1;
        }
        // Matches on the task key rather than object identity, so a new entity object for the same
        // task still finds its row; the first match wins.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getKey().equals(entity.getKey())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindData(DownloadHolder holder, int position, AbsEntity item) {
        String s = item.getStr();
        String GameIco = JsonUtils.getInfo(s, "GameIco");
        String GameName = JsonUtils.getInfo(s, "GameName");
        String state = JsonUtils.getInfo(s, "state");
        String isShow = JsonUtils.getInfo(s, "isShow");

        // 分组标题
        if (!"no".equals(isShow)) {
            holder.xxy_type.setVisibility(View.VISIBLE);
            holder.xxy_type.setText(state);
        } else {
            holder.xxy_type.setVisibility(View.GONE);
        }
        ImageLoaderUtil.getInstance(mContext).loadImage(GameIco, holder.xxy_appLog);
        holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
        holder.xxy_open.setVisibility(View.GONE);
        // Reset on every full bind because a recycled row may still carry the red failure colour
        // set below.
        holder.xxy_speed_text.setTextColor(holder.speedColor);

        // The JSON state wins over the task state: installed and downloaded rows show the file
        // size as both done and total, hide bar, speed and icon, and differ only in button text.
        if ("已安装".equals(state) || "已下载".equals(state)) {
            holder.xxy_progress_text.setText(FileUtils.byte2ToMSize(item.getFileSize()) + "M/" + FileUtils.byte2ToMSize(item.getFileSize()) + "M");
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("已安装".equals(state) ? "启动" : "安装");
        } else {
            holder.xxy_progressBar.setVisibility(View.VISIBLE);
            holder.xxy_down_status.setVisibility(View.VISIBLE);
            bindProgress(holder, item);
            int taskState = item.getState();
            if (taskState == IEntity.STATE_COMPLETE) {
                holder.xxy_progressBar.finishLoad();
                holder.xxy_down_status.setVisibility(View.GONE);
                holder.xxy_down_status_text.setText("安装");
                holder.xxy_speed_text.setVisibility(View.GONE);
            } else if (isActive(taskState)) {
                holder.xxy_progressBar.setStop(false);
                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_player"));
                holder.xxy_down_status_text.setText("暂停");
                // Waiting and preparing tasks count as active but have no speed yet, so only a
                // running task shows it.
                if (taskState == IEntity.STATE_RUNNING) {
                    holder.xxy_speed_text.setVisibility(View.VISIBLE);
                } else {
                    holder.xxy_speed_text.setVisibility(View.GONE);
                }
            } else if (taskState == IEntity.STATE_FAIL) {
                // A failure reuses the speed text for the red message; the colour reset above
                // undoes it on the next full bind.
                holder.xxy_progressBar.setStop(true);
                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_refresh"));
                holder.xxy_down_status_text.setText("重新下载");
                holder.xxy_speed_text.setVisibility(View.VISIBLE);
                holder.xxy_speed_text.setText("下载失败");
                holder.xxy_speed_text.setTextColor(Color.parseColor("#FF3737"));
            } else {
                holder.xxy_progressBar.setStop(true);
                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_stop"));
                holder.xxy_down_status_text.setText("继续下载");
                holder.xxy_speed_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setProgress 的局部刷新
     */
    @Override
    protected void bindData(DownloadHolder holder, int position, AbsEntity item, List<Object> payloads) {
        bindProgress(holder, item);
    }

    /**
     * Bytes done as "xM/yM", the bar's percentage and, while running, the speed.
     */
    @SuppressLint("SetTextI18n")
    private void bindProgress(DownloadHolder holder, AbsEntity item) {
        // Negative progress shows as 0. The percentage is computed in long before the cast, e.g.
        // 52428800 of 104857600 bytes gives 5242880000 / 104857600 = 50; a total of 0 gives 0
        // rather than dividing by zero.
        long current = Math.max(item.getCurrentProgress(), 0);
        long total = item.getFileSize();
        holder.xxy_progress_text.setText(FileUtils.byte2ToMSize(current) + "M/" + FileUtils.byte2ToMSize(total) + "M");
        holder.xxy_progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        // Outside the running state the speed text keeps its last value; bindData decides whether
        // it is visible.
        if (item.getState() == IEntity.STATE_RUNNING) {
            holder.xxy_speed_text.setText(NetUtils.speedFormat((int) item.getSpeed()));
        }
    }

    /**
     * Running or about to run: its action is pause.
     */
    private static boolean isActive(int taskState) {
        return taskState == IEntity.STATE_RUNNING || taskState == IEntity.STATE_WAIT
                || taskState == IEntity.STATE_PRE || taskState == IEntity.STATE_POST_PRE;
    }

    /**
     * 行的操作按钮：已安装 → 启动，已下载 → 安装，正在下载 → 暂停 / 继续
     */
    private void onAction(AbsEntity entity) {
        // The JSON state is checked before the task state, so an installed row starts the app by
        // PackageName even though its task is complete; a complete task not yet installed is
        // installed from its file path.
        String s = entity.getStr();
        String state = JsonUtils.getInfo(s, "state");
        if ("已安装".equals(state)) {
            StringUtil.GD_Start(JsonUtils.getInfo(s, "PackageName"));
        } else if ("已下载".equals(state) || entity.getState() == IEntity.STATE_COMPLETE) {
            StringUtil.GD_Install(((AbsNormalEntity) entity).getFilePath());
        } else if (isActive(entity.getState())) {
            Aria.download(mContext).load(entity.getId()).stop();
        } else {
            Aria.download(mContext).load(entity.getId()).resume();
        }
    }

    /**
     * 删除：取消任务（连同文件）并移除该行
     */
    private void delete(int position) {
        // Read before removal to get the task id.
        AbsEntity entity = mData.get(position);
        Aria.download(mContext).load(entity.getId()).cancel(true);
        mData.remove(position);
        notifyItemRemoved(position);
    }

    class DownloadHolder extends AbsHolder {
        TextView xxy_app_name;
        ImageView xxy_appLog;
        ImageView xxy_dele;
        TextView xxy_open;
        ImageView xxy_down_status;
        FlikerProgressBar xxy_progressBar;
        TextView xxy_down_status_text;
        TextView xxy_speed_text, xxy_progress_text;
        TextView xxy_type;
        // The speed text's own colour, restored after the red failure text.
        final int speedColor;

        DownloadHolder(View itemView) {
            super(itemView);
            xxy_app_name = findViewById(MResource.getViewId("xxy_app_name"));
            xxy_appLog = findViewById(MResource.getViewId("xxy_appLog"));
            xxy_dele = findViewById(MResource.getViewId("xxy_dele"));
            xxy_open = findViewById(MResource.getViewId("xxy_open"));
            xxy_down_status = findViewById(MResource.getViewId("xxy_down_status"));
            xxy_progressBar = findViewById(MResource.getViewId("xxy_progressBar"));
            xxy_down_status_text = findViewById(MResource.getViewId("xxy_down_status_text"));
            xxy_speed_text = findViewById(MResource.getViewId("xxy_speed_text"));
            xxy_progress_text = findViewById(MResource.getViewId("xxy_progress_text"));
            xxy_type = findViewById(MResource.getViewId("xxy_type"));
            speedColor = xxy_speed_text.getCurrentTextColor();

            // The handlers act on the row's current entity and state, read at click time.
            View.OnClickListener action = new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position is read at click time so a recycled or shifted row acts on its
                    // current item; NO_POSITION, e.g. while the row is being removed, makes the
                    // click do nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onAction(mData.get(position));
                    }
                }
            };
            xxy_down_status.setOnClickListener(action);
            xxy_down_status_text.setOnClickListener(action);
            xxy_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        delete(position);
                    }
                }
            });
        }
    }
}
