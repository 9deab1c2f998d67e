/*
 * Shows download entries from the Aria download library in a RecyclerView, mixing marker rows with
 * live download task rows. Each entry's getStr() holds JSON from which the package name, icon and
 * game name are read, and its getCompleteTime() value picks the row kind: -300 and -200 show a
 * type label plus a launch (启动) or install (安装) button, -30 and -20 show the same buttons without
 * the label, and any other value is a task. Task rows show progress, speed and state, and send
 * open, delete, pause, resume and start taps to a ManagerControlListener by adapter position. The
 * payload bind redraws only progress and state for task rows and passes empty-payload binds to the
 * full bind.
 */
package com.seldebex.box.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.imageloader.ImageLoaderUtil;
import com.seldebex.box.interfaces.OnMultiClickListener;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.MResource;
import com.seldebex.box.utils.StringUtil;
import com.seldebex.box.widget.FlikerProgressBar;

import java.io.File;
import java.util.List;

/**
 * RecyclerView适配器
 */
public class XXYDownLoadManagerAdapter extends RecyclerView.Adapter<XXYDownLoadManagerAdapter.ViewHolder> {
    /**
     * Used to inflate rows and as the context for ImageLoaderUtil; row file paths come from the
     * application instance instead.
     */
    private Context context;
    /**
     * Read by position in every bind and sized by getItemCount; the adapter keeps the caller's
     * list reference, so the caller's later edits show up once it notifies the adapter.
     */
    private List<AbsEntity> data;
    /**
     * Gets every task-row tap; marker rows never call it.
     */
    private ManagerControlListener listener;

    public XXYDownLoadManagerAdapter(Context context, List<AbsEntity> data, ManagerControlListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Passing parent with attach=false lets the inflated row take the parent's layout params while
     * RecyclerView does the attaching.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(MResource.getLayoutId("xxy_activity_download_manager_item"), parent, false));
    }

    /**
     * Partial bind. Marker rows are redrawn in full here whatever the payload. For task rows, an
     * empty payload list asks for a full redraw and is handed to the two-argument bind; a
     * non-empty one only refreshes progress, speed, state and click targets, leaving icon and name
     * as they were.
     */
    @SuppressLint("SetTextI18n")
    @Override public void onBindViewHolder(final ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The three values below are looked up by key in this JSON text.
        String s = data.get(position).getStr();
        final String PackageName = JsonUtils.getInfo(s, "PackageName");
        String GameIco = JsonUtils.getInfo(s, "GameIco");
        final String GameName = JsonUtils.getInfo(s, "GameName");
        // The APK path is the app's files directory plus GameName and ".apk", so a game named Foo
        // maps to files/Foo.apk; only the install buttons use it.
        String path = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        File file_apk = new File(path, GameName + ".apk");
        // A recycled holder may still carry a task's controls. Marker rows have none; task rows
        // set their own below.
        holder.xxy_down_status.setVisibility(View.GONE);
        holder.xxy_open.setVisibility(View.GONE);
        holder.xxy_dele.setOnClickListener(null);
        // First sentinel checked; the four sentinel checks run before any task drawing, and each
        // marker branch sets every view it uses.
        boolean installedHeader = data.get(position).getCompleteTime() == -300;
        if (installedHeader) {
            holder.xxy_type.setVisibility(View.VISIBLE);
            holder.xxy_type.setText("已安装");
            // Marker rows still show the game icon, loaded from the GameIco value.
            ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("启动");
            holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
            // Marker rows have no progress, so both sides show the file size in whole MB by
            // integer division. For example, 52428800 bytes gives 50M/50M and 1572864 bytes gives
            // 1M/1M.
            holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            // INVISIBLE rather than GONE keeps the bar's space in the layout so marker rows line
            // up with task rows.
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            // The launch button passes the package name read from the JSON to StringUtil.GD_Start.
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    StringUtil.GD_Start(PackageName);
                }
            });
            // Returning here keeps the task-row drawing below from overwriting the marker row.
            return;
        }
        // Same drawing as the -300 row, but with the 未安装 label and an install button.
        boolean notInstalledHeader = data.get(position).getCompleteTime() == -200;
        if (notInstalledHeader) {
            holder.xxy_type.setVisibility(View.VISIBLE);
            holder.xxy_type.setText("未安装");
            ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("安装");
            holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
            holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Hands the full path of the row's APK file to StringUtil.GD_Install.
                    StringUtil.GD_Install(file_apk.toString());
                }
            });
            return;
        }
        // Like the -300 row, but the type label is hidden instead of shown.
        boolean installed = data.get(position).getCompleteTime() == -30;
        if (installed) {
            holder.xxy_type.setVisibility(View.GONE);
            ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("启动");
            holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
            holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    StringUtil.GD_Start(PackageName);
                }
            });
            return;
        }
        // Like the -200 row without the label; no return is needed because the following branches
        // are else-ifs of this check.
        boolean notInstalled = data.get(position).getCompleteTime() == -20;
        if (notInstalled) {
            holder.xxy_type.setVisibility(View.GONE);
            ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("安装");
            holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
            holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    StringUtil.GD_Install(file_apk.toString());
                }
            });
        } else if (payloads.isEmpty()) {
            // Full redraw path; the two-argument bind repeats the marker checks before drawing the
            // task row.
            onBindViewHolder(holder, position);
        } else {
            // Payload refreshes only reach task rows, so the marker type label is always hidden
            // here.
            holder.xxy_type.setVisibility(View.GONE);
            // Percentage of bytes done, truncated. For example, 52428800 of 104857600 bytes gives
            // 52428800 * 100 / 104857600 = 50.
            // An unknown size (0) shows 0.
            int p = data.get(position).getFileSize() == 0 ? 0 : (int) (data.get(position).getCurrentProgress() * 100 / data.get(position).getFileSize());
            //刷新进度
            holder.xxy_progress_text.setText((data.get(position).getCurrentProgress() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            // The percentage computed above drives the bar.
            holder.xxy_progressBar.setProgress(p);
            // Read once at bind time; the click handlers below act on this captured value, so a
            // tap follows the state last drawn, not the task's current state.
            final int state = data.get(position).getState();
            // State 1 is finished. The open button replaces the status icon and the bar is drawn
            // as complete; the speed text hides, as in the full bind.
            if (data.get(position).getState() == IEntity.STATE_COMPLETE) {
                holder.xxy_speed_text.setVisibility(View.GONE);
                holder.xxy_down_status.setVisibility(View.GONE);
                holder.xxy_open.setVisibility(View.VISIBLE);
                holder.xxy_progressBar.finishLoad();
            } else {
                // Any unfinished state brings back the status icon and hides the open button, then
                // clears the stopped look so that only the running branch leaves it cleared.
                holder.xxy_down_status.setVisibility(View.VISIBLE);
                holder.xxy_open.setVisibility(View.GONE);
                holder.xxy_progressBar.setStop(false);
                if (state == IEntity.STATE_RUNNING) {
                    holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_player"));
                    holder.xxy_down_status_text.setText("暂停");
                    holder.xxy_speed_text.setVisibility(View.VISIBLE);
                    holder.xxy_speed_text.setTextColor(Color.parseColor("#999999"));
                    // Speed divided by 1024 with integer division; for example, 204800 gives
                    // 200KB/s and 1000 gives 0KB/s.
                    holder.xxy_speed_text.setText(data.get(position).getSpeed() / 1024 + "KB/s");
                } else if (state == IEntity.STATE_FAIL) {
                    // A failed task shows the refresh icon, a retry label and red failure text in
                    // place of the speed.
                    holder.xxy_progressBar.setStop(true);
                    holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_refresh"));
                    holder.xxy_down_status_text.setText("重新下载");
                    holder.xxy_speed_text.setVisibility(View.VISIBLE);
                    holder.xxy_speed_text.setText("下载失败");
                    holder.xxy_speed_text.setTextColor(Color.parseColor("#FF3737"));
                } else {
                    // Any state other than complete, running or failed shows the stop icon and a
                    // continue label with no speed text.
                    holder.xxy_progressBar.setStop(true);
                    holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_stop"));
                    holder.xxy_down_status_text.setText("继续下载");
                    holder.xxy_speed_text.setVisibility(View.GONE);
                }
            }
            // Open, delete and both status controls pass the position this row was bound at to the
            // listener.
            holder.xxy_open.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.openApk(position);
                }
            });
            holder.xxy_dele.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.deleteTask(position);
                }
            });
            // Tap mapping: running leads to pauseTask, failed to resumeTask, and any other
            // captured state to startTask.
            holder.xxy_down_status.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (state == IEntity.STATE_RUNNING) {
                        listener.pauseTask(position);
                    } else if (state == IEntity.STATE_FAIL) {
                        listener.resumeTask(position);
                    } else {
                        listener.startTask(position);
                    }
                }
            });
            // The status text runs the same mapping as the icon, so either control does the same
            // thing.
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (state == IEntity.STATE_RUNNING) {
                        listener.pauseTask(position);
                    } else if (state == IEntity.STATE_FAIL) {
                        listener.resumeTask(position);
                    } else {
                        listener.startTask(position);
                    }
                }
            });
        }
    }

    /**
     * Full bind. It makes the same sentinel checks as the payload bind through nested else
     * branches instead of early returns, then draws the whole task row: icon, name, progress,
     * state and all click handlers.
     */
    @SuppressLint("SetTextI18n")
    @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
        String s = data.get(position).getStr();
        final String PackageName = JsonUtils.getInfo(s, "PackageName");
        String GameIco = JsonUtils.getInfo(s, "GameIco");
        final String GameName = JsonUtils.getInfo(s, "GameName");
        String path = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        File file_apk = new File(path, GameName + ".apk");
        // A recycled holder may still carry a task's controls. Marker rows have none; task rows
        // set their own below.
        holder.xxy_down_status.setVisibility(View.GONE);
        holder.xxy_open.setVisibility(View.GONE);
        holder.xxy_dele.setOnClickListener(null);
        // Sentinel order and drawing match the payload bind; the two copies must be kept in step
        // when a row kind changes.
        boolean installedHeader = data.get(position).getCompleteTime() == -300;
        if (installedHeader) {
            holder.xxy_type.setVisibility(View.VISIBLE);
            holder.xxy_type.setText("已安装");
            ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
            holder.xxy_speed_text.setVisibility(View.GONE);
            holder.xxy_down_status_text.setText("启动");
            holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
            holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
            holder.xxy_progressBar.setVisibility(View.INVISIBLE);
            holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    StringUtil.GD_Start(PackageName);
                }
            });
        } else {
            boolean notInstalledHeader = data.get(position).getCompleteTime() == -200;
            if (notInstalledHeader) {
                holder.xxy_type.setVisibility(View.VISIBLE);
                holder.xxy_type.setText("未安装");
                ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
                holder.xxy_speed_text.setVisibility(View.GONE);
                holder.xxy_down_status_text.setText("安装");
                holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
                holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
                holder.xxy_progressBar.setVisibility(View.INVISIBLE);
                holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        StringUtil.GD_Install(file_apk.toString());
                    }
                });
            } else {
                boolean installed = data.get(position).getCompleteTime() == -30;
                if (installed) {
                    holder.xxy_type.setVisibility(View.GONE);
                    ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
                    holder.xxy_speed_text.setVisibility(View.GONE);
                    holder.xxy_down_status_text.setText("启动");
                    holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
                    holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
                    holder.xxy_progressBar.setVisibility(View.INVISIBLE);
                    holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            StringUtil.GD_Start(PackageName);
                        }
                    });
                } else {
                    boolean notInstalled = data.get(position).getCompleteTime() == -20;
                    if (notInstalled) {
                        holder.xxy_type.setVisibility(View.GONE);
                        ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
                        holder.xxy_speed_text.setVisibility(View.GONE);
                        holder.xxy_down_status_text.setText("安装");
                        holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
                        holder.xxy_progress_text.setText((data.get(position).getFileSize() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
                        holder.xxy_progressBar.setVisibility(View.INVISIBLE);
                        holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View view) {
                                StringUtil.GD_Install(file_apk.toString());
                            }
                        });
                    } else {
                        // Task row. Unlike the payload path, this sets the icon and name as well
                        // as progress.
                        holder.xxy_type.setVisibility(View.GONE);
                        ImageLoaderUtil.getInstance(context).loadImage(GameIco, holder.xxy_appLog);
                        holder.xxy_app_name.setText(StringUtil.trimStr(GameName, ".apk"));
                        // The bar must be made visible again because a recycled holder may have
                        // come from a marker row that set it INVISIBLE.
                        holder.xxy_progressBar.setVisibility(View.VISIBLE);
                        holder.xxy_progress_text.setText((data.get(position).getCurrentProgress() / (1024 * 1024)) + "M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
                        // No bytes yet, or a negative count, shows an empty bar and 0M over the
                        // total size instead of dividing.
                        if (data.get(position).getCurrentProgress() <= 0) {
                            holder.xxy_progressBar.setProgress(0);
                            holder.xxy_progress_text.setText("0M" + "/" + data.get(position).getFileSize() / (1024 * 1024) + "M");
                        } else {
                            // Same truncated percentage as in the partial bind. For example,
                            // 1048576 of 4194304 bytes gives 25; an unknown size (0) gives 0.
                            int p = data.get(position).getFileSize() == 0 ? 0 : (int) (data.get(position).getCurrentProgress() * 100 / data.get(position).getFileSize());
                            holder.xxy_progressBar.setProgress(p);
                        }

                        // Captured for the click handlers, as in the payload bind.
                        final int state = data.get(position).getState();
                        // A finished row also hides the speed text.
                        if (data.get(position).getState() == IEntity.STATE_COMPLETE) {
                            holder.xxy_speed_text.setVisibility(View.GONE);
                            holder.xxy_down_status.setVisibility(View.GONE);
                            holder.xxy_open.setVisibility(View.VISIBLE);
                            holder.xxy_progressBar.finishLoad();
                        } else {
                            holder.xxy_down_status.setVisibility(View.VISIBLE);
                            holder.xxy_open.setVisibility(View.GONE);
                            // Cleared first; the failed and other branches set it back to stopped,
                            // so only a running task shows the bar unstopped.
                            holder.xxy_progressBar.setStop(false);
                            if (state == IEntity.STATE_RUNNING) {
                                holder.xxy_speed_text.setVisibility(View.VISIBLE);

                                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_player"));
                                holder.xxy_down_status_text.setText("暂停");
                                holder.xxy_speed_text.setVisibility(View.VISIBLE);
                                holder.xxy_speed_text.setTextColor(Color.parseColor("#999999"));
                                holder.xxy_speed_text.setText(data.get(position).getSpeed() / 1024 + "KB/s");
                            } else if (state == IEntity.STATE_FAIL) {
                                holder.xxy_speed_text.setVisibility(View.VISIBLE);
                                holder.xxy_speed_text.setText("下载失败");
                                holder.xxy_progressBar.setStop(true);
                                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_refresh"));
                                holder.xxy_down_status_text.setText("重新下载");
                                holder.xxy_speed_text.setTextColor(Color.parseColor("#FF3737"));
                            } else {
                                holder.xxy_progressBar.setStop(true);
                                holder.xxy_down_status.setImageResource(MResource.getDrawableId("xxy_download_stop"));
                                holder.xxy_down_status_text.setText("继续下载");
                                holder.xxy_speed_text.setVisibility(View.GONE);
                            }
                        }
                        // Handlers are set fresh on every bind so a recycled holder never keeps
                        // another row's position or state.
                        holder.xxy_open.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                listener.openApk(position);
                            }
                        });
                        holder.xxy_dele.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                listener.deleteTask(position);
                            }
                        });
                        holder.xxy_down_status.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                if (state == IEntity.STATE_RUNNING) {
                                    listener.pauseTask(position);
                                } else if (state == IEntity.STATE_FAIL) {
                                    listener.resumeTask(position);
                                } else {
                                    listener.startTask(position);
                                }
                            }
                        });
                        holder.xxy_down_status_text.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View view) {
                                if (state == IEntity.STATE_RUNNING) {
                                    listener.pauseTask(position);
                                } else if (state == IEntity.STATE_FAIL) {
                                    listener.resumeTask(position);
                                } else {
                                    listener.startTask(position);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Counts marker rows and task rows alike, since both live in the same list.
     */
    @Override public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's views, looked up once by resource name so each bind can set them without
     * searching the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView xxy_app_name;
        ImageView xxy_appLog;

        ImageView xxy_dele;
        TextView xxy_open;
        ImageView xxy_down_status;
        FlikerProgressBar xxy_progressBar;
        TextView xxy_down_status_text;

        //状态信息
        TextView xxy_speed_text, xxy_progress_text;

        TextView xxy_type;

        /**
         * Each id comes from MResource.getViewId by name; a name missing from the inflated layout
         * would leave that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            xxy_app_name = itemView.findViewById(MResource.getViewId("xxy_app_name"));
            xxy_appLog = itemView.findViewById(MResource.getViewId("xxy_appLog"));
            xxy_dele = itemView.findViewById(MResource.getViewId("xxy_dele"));
            xxy_open = itemView.findViewById(MResource.getViewId("xxy_open"));
            xxy_down_status = itemView.findViewById(MResource.getViewId("xxy_down_status"));
            xxy_progressBar = itemView.findViewById(MResource.getViewId("xxy_progressBar"));
            xxy_down_status_text = itemView.findViewById(MResource.getViewId("xxy_down_status_text"));

            xxy_speed_text = itemView.findViewById(MResource.getViewId("xxy_speed_text"));
            xxy_progress_text = itemView.findViewById(MResource.getViewId("xxy_progress_text"));
            xxy_type = itemView.findViewById(MResource.getViewId("xxy_type"));
        }
    }

    /**
     * Callbacks for task-row controls; each gets the adapter position the row was bound at, which
     * the implementer maps back into its own list.
     */
    public interface ManagerControlListener {
        /**
         * Called when a task in a state other than running or failed is tapped.
         */
        void startTask(int position);

        /**
         * Called when a running task's status control is tapped.
         */
        void pauseTask(int position);

        /**
         * Called when a failed task's status control is tapped.
         */
        void resumeTask(int position);

        /**
         * Called from the delete icon, which only task rows wire up.
         */
        void deleteTask(int position);

        /**
         * Called from the open button, which is only visible on complete task rows.
         */
        void openApk(int position);
    }
}
