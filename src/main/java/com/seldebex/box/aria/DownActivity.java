/*
 * Shows the download tasks managed by the Aria library and can queue one new APK download passed
 * in through the launching intent. After the storage-consent step (a saved flag or the dialog),
 * initDown registers with Aria and creates the download if its package is not yet a task and its
 * target path stays under the app's files directory. It then calls initAdapter, which builds mData
 * in three groups: unfinished, finished but not installed, and installed. Each entity's extend
 * JSON is rewritten with a state label. Installed packages come from getAlready, which depends on
 * a storage permission request, while Aria callbacks from the two listener proxies push per-task
 * state and progress into the adapter.
 */
package com.seldebex.box.aria;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.ALog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.R;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.DownContract;
import com.seldebex.box.databinding.ActivityDownBinding;
import com.seldebex.box.dialog.AgreeWriteReadDialog;
import com.seldebex.box.event.EventBusEvent;
import com.seldebex.box.event.EventBusUtils;
import com.seldebex.box.event.EventCode;
import com.seldebex.box.model.AppInfo;
import com.seldebex.box.presenter.DownPresenter;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.MResource;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownActivity extends BaseActivity<DownPresenter, ActivityDownBinding> implements DownContract.View, View.OnClickListener {

    private DownloadAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so initAdapter clears and refills it rather than
     * assigning a new list.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    RecyclerView mList;
    ImageView xxy_switch_account_back;
    String TAG = "MultiDownloadActivity";
    private AgreeWriteReadDialog<ActivityDownBinding> agreeWriteReadDialog;
    TextView xxy_type2;

    @Override
    protected ActivityDownBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityDownBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        // EventBus codes reach this activity from here on; Aria task callbacks only once initDown
        // has run (they need the list). Only EventBus is unregistered in onDestroy.
        EventBusUtils.register(this);
        agreeWriteReadDialog = new AgreeWriteReadDialog<>(this, this);
        mList = findViewById(R.id.list);
        xxy_type2 = findViewById(R.id.xxy_type2);
        findViewById(R.id.xxy_switch_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Either goes straight to initDown or waits for the consent dialog.
        showAgreeWriteRead();
    }

    public void showAgreeWriteRead() {
        // A saved true flag skips the dialog entirely; it is written by applyPer.
        if (SpUtils.getValue(SpConstants.IS_APPLY_PER2, false)) {
            initDown();
        } else {
            agreeWriteReadDialog.setDialogListener(new AgreeWriteReadDialog.OnDialogListener() {
                @Override
                public void onAgree() {
                    // 已同意授权获取权限
                    agreeWriteReadDialog.dismiss();
                    mPresenter.getPer();

                }

                @Override
                public void onDisAgree() {
                    // After disagreeing nothing else runs: no Aria registration, no download and
                    // no list is built.
                    agreeWriteReadDialog.dismiss();
                }
            });
            agreeWriteReadDialog.show();
        }
    }


    public void initDown() {

        // Registered before any download is queued and before the list is built below.
        Aria.download(this).register();
        // The extra is a JSON string; its DownloadUrl, PackageName and GameName fields drive the
        // new download.
        String data = getIntent().getExtras().getString("key");
        if (data != null && data.length() > 0) {

            String DownloadUrl = JsonUtils.getInfo(data, "DownloadUrl");
            String PackageName = JsonUtils.getInfo(data, "PackageName");
            String GameName = JsonUtils.getInfo(data, "GameName");
            // The extend field stored with the task starts with the unfinished state label and
            // isShow "no".
            JSONObject extend = setState(data, "正在下载", "no");
            File baseDir = new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath());
            // The file name comes straight from GameName, so isInsideDir below decides whether
            // this path may be used.
            File file = new File(baseDir, GameName + ".apk");
            // 判断是否在下载列表
            boolean isNew = true;
            // A new download is created only when no existing task, finished or not, carries the
            // same PackageName in its extend JSON.
            List<AbsEntity> tasks = Aria.download(this).getTotalTaskList();
            if (tasks != null && tasks.size() > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    String packageName = JsonUtils.getInfo(tasks.get(i).getStr(), "PackageName");
                    if (packageName.equals(PackageName)) {
                        isNew = false;
                    }
                }
            }

            // Both conditions must hold; otherwise nothing is queued and the list is still built
            // from the existing tasks.
            if (isNew && isInsideDir(baseDir, file)) {
                Aria.download(this)
                        .load(DownloadUrl)     //读取下载地址
                        .setFilePath(file.toString())    //设置文件保存的完整路径
                        .setExtendField(extend.toString())  //自定义字段
                        .create();             //启动下载
            }
        }

        // Runs on every path through initDown, so the adapter exists before Aria can deliver task
        // callbacks.
        initAdapter();

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. For example, a
     * GameName of "../x" resolves outside the files directory and returns false. The appended
     * separator stops a sibling such as "files2" from matching "files". If resolution throws
     * IOException, the path is treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the same six keys as setState but in a raw HashMap, which has no JSONException path.
     */
    public Map setState2(String info, String state, String isShow) {
        String DownloadUrl = JsonUtils.getInfo(info, "DownloadUrl");
        String PackageName = JsonUtils.getInfo(info, "PackageName");
        String GameIco = JsonUtils.getInfo(info, "GameIco");
        String GameName = JsonUtils.getInfo(info, "GameName");

        Map map = new HashMap<>();
        map.put("DownloadUrl", DownloadUrl);
        map.put("PackageName", PackageName);
        map.put("GameIco", GameIco);
        map.put("GameName", GameName);
        map.put("state", state);
        map.put("isShow", isShow);
        return map;
    }

    /**
     * Copies four fields from the info JSON and adds state and isShow. This replaces whatever else
     * the stored string held. A JSONException is only printed, and the object is returned with the
     * keys put so far.
     */
    public JSONObject setState(String info, String state, String isShow) {
        String DownloadUrl = JsonUtils.getInfo(info, "DownloadUrl");
        String PackageName = JsonUtils.getInfo(info, "PackageName");
        String GameIco = JsonUtils.getInfo(info, "GameIco");
        String GameName = JsonUtils.getInfo(info, "GameName");

        JSONObject map = new JSONObject();
        try {
            map.put("DownloadUrl", DownloadUrl);
            map.put("PackageName", PackageName);
            map.put("GameIco", GameIco);
            map.put("GameName", GameName);
            map.put("state", state);
            map.put("isShow", isShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the list when the screen comes back, so installs or finished downloads made
        // elsewhere show up.
        initAdapter();
    }

    public void initAdapter() {
        // Hides the view that a DOWNING event may have shown.
        xxy_type2.setVisibility(View.GONE);
        mData.clear();
        List<DownloadEntity> notComplete = Aria.download(this).getAllNotCompleteTask();//获取未完成的任务
        if (notComplete != null && notComplete.size() > 0) {
            for (int i = 0; i < notComplete.size(); i++) {
                JSONObject map = setState(notComplete.get(i).getStr(), "正在下载", "no");
                notComplete.get(i).setStr(map.toString());
                // For the first unfinished entry this rewrites the same state and isShow again, so
                // all unfinished entries end up with the same fields.
                if (i == 0) {
                    JSONObject map2 = setState(notComplete.get(i).getStr(), "正在下载", "no");
                    notComplete.get(i).setStr(map2.toString());
                }

            }
            mData.addAll(notComplete);
        }

        // 获取完成的任务
        List<DownloadEntity> completed = Aria.download(this).getAllCompleteTask();
        List<DownloadEntity> installed = new ArrayList<>();
        // Calling this may start a storage permission request through GetAppInstallList.
        List<String> installedPackages = getAlready();
        if (completed != null && completed.size() > 0) {
            for (int i = 0; i < completed.size(); i++) {
                // A finished task counts as installed when its PackageName equals any name from
                // getAlready.
                for (int a = 0; a < installedPackages.size(); a++) {
                    String packageName = JsonUtils.getInfo(completed.get(i).getStr(), "PackageName");
                    if (installedPackages.get(a).equals(packageName)) {
                        installed.add(completed.get(i));

                    }
                }
            }

            // Removing these leaves completed holding only finished-but-not-installed tasks, so
            // each entity lands in one group.
            completed.removeAll(installed);

        }


        if (completed != null && completed.size() > 0) {
            for (int i = 0; i < completed.size(); i++) {
                JSONObject map = setState(completed.get(i).getStr(), "已下载", "no");
                completed.get(i).setStr(map.toString());
                // Only the first finished entry gets isShow set to its state text; the others keep
                // "no".
                if (i == 0) {
                    JSONObject map2 = setState(completed.get(i).getStr(), "已下载", "已下载");
                    completed.get(i).setStr(map2.toString());
                }

            }
            mData.addAll(completed);
        }

        // 添加已安装的数据
        if (!installed.isEmpty()) {
            for (int i = 0; i < installed.size(); i++) {
                JSONObject map = setState(installed.get(i).getStr(), "已安装", "no");
                installed.get(i).setStr(map.toString());
                // Likewise only the first installed entry carries isShow equal to its state text.
                if (i == 0) {
                    JSONObject map2 = setState(installed.get(i).getStr(), "已安装", "已安装");
                    installed.get(i).setStr(map2.toString());
                }

            }
            mData.addAll(installed);
        }

        Log.e("====", mData.size() + "");

        // The first call creates the adapter over mData; later calls only notify it, because it
        // already holds the refilled list.
        if (mAdapter == null) {
            mAdapter = new DownloadAdapter(this, mData);
            mList.setLayoutManager(new LinearLayoutManager(this));
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mutil_task, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The task callbacks below are invoked by the listener proxies and use mAdapter. initDown
     * registers them and then runs initAdapter before any task event is delivered.
     */
    void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
    }

    /**
     * Aria's waiting event; like most callbacks here it only refreshes that entity's row.
     */
    void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskStart(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
    }

    void taskResume(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
    }

    void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        // Fetched only to log how many unfinished tasks remain after the cancel.
        List<DownloadEntity> notComplete = Aria.download(this).getAllNotCompleteTask();//获取未完成的任务
        if (notComplete != null) {
            ALog.d(TAG, "未完成的任务数：" + notComplete.size());
        }
    }

    void taskFail(DownloadTask task) {
        // A failure without a task or entity is ignored, so updateState never receives null from
        // here.
        if (task == null || task.getEntity() == null) {
            return;
        }
        mAdapter.updateState(task.getEntity());
    }

    void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void taskRunning(DownloadTask task) {
        // Running events carry progress, so they go to setProgress instead of updateState.
        mAdapter.setProgress(task.getEntity());
    }

    void onGroupPre(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskStart(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskWait(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】wait---", task.getTaskName()));
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskResume(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskStop(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】stop", task.getTaskName()));
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskCancel(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskFail(DownloadGroupTask task) {
        // A null group task is skipped without touching the adapter.
        if (task != null) {
            ALog.d(TAG, String.format("group【%s】fail", task.getTaskName()));
            mAdapter.updateState(task.getEntity());
        }
    }

    void groupTaskComplete(DownloadGroupTask task) {
        mAdapter.updateState(task.getEntity());
    }

    void groupTaskRunning(DownloadGroupTask task) {
        ALog.d(TAG, String.format("group【%s】running", task.getTaskName()));
        // Group progress goes through setProgress, matching taskRunning.
        mAdapter.setProgress(task.getEntity());
    }


    // 同意协议之后 需要初次获取权限
    @Override
    public void applyPer(boolean isOk) {
        // Stores the result under the same key showAgreeWriteRead checks. initDown runs whether or
        // not the permission was granted.
        SpUtils.saveValue(isOk, SpConstants.IS_APPLY_PER2);
        initDown();

    }

    @Override
    public void onClick(View view) {
        // The back button id is looked up by name at runtime through MResource, not through R.
        if (view.getId() == MResource.getViewId("xxy_switch_account_back")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aria registration is left in place here; only the EventBus subscription is removed.
        EventBusUtils.unregister(this);
    }


    /**
     * 获取设备安装应用列表
     */
    public String GetAppInstallList() {
        // Array holder so the anonymous callback can set the flag; [1] is set once the flag has
        // been read, so a later grant rebuilds the list instead.
        final boolean[] isAgree = {false, false};
        // Write access to external storage is requested below Android 11. From
        // Build.VERSION_CODES.R onward, all-files access is requested instead.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permission = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        }
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            isAgree[0] = true;
                            if (isAgree[1]) {
                                initAdapter();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            // Both denial branches clear the flag and differ only in the toast
                            // shown.
                            isAgree[0] = false;
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                        } else {
                            isAgree[0] = false;
                            ToastUtils.show("权限获取失败");
                        }
                    }
                });
        // Returns an empty JSON array unless the flag is already true when this line runs; a grant
        // that comes later rebuilds the list through onGranted.
        isAgree[1] = true;
        if (!isAgree[0]) {
            return "[]";
        }

        List<AppInfo> appInfos = new ArrayList<>();

        List<AppInfo> downloadedApks = FileUtils.getAllDataFileName();
        List<AppInfo> installedApps = OftenUtils.getPackages();
        // Drops file-list entries whose package also appears in the installed list, so the
        // installedApps entry is the one kept.
        for (int i = 0; i < installedApps.size(); i++) {
            for (int a = 0; a < downloadedApks.size(); a++) {
                if (installedApps.get(i).getPackageName().equals(downloadedApks.get(a).getPackageName())) {
                    downloadedApks.remove(a--);
                }
            }
        }

        appInfos.addAll(downloadedApks);
        appInfos.addAll(installedApps);


        String json = JsonUtils.setJson(appInfos);
        // 日志长度有限，分段输出
        if (json.length() > 2000) {
            for (int i = 0; i < json.length(); i += 2000) {
                if (i + 2000 < json.length())
                    Log.e("数据", json.substring(i, i + 2000));
                else
                    Log.e("数据", json.substring(i));
            }
        } else {
            Log.e("数据", json);
        }


        // The same list is serialized again for the return value.
        return JsonUtils.setJson(appInfos);

    }


    /**
     * Collects the PackageName of every entry whose State is "AlreadyInstalled". The "[]" result
     * gives an empty list. A missing key throws JSONException, which ends the loop and keeps the
     * names found so far.
     */
    public List<String> getAlready() {
        List<String> installed = new ArrayList<>();
        String json = GetAppInstallList();
        String PackageName;
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject app = jsonArray.getJSONObject(i);
                    PackageName = app.getString("PackageName");
                    if ("AlreadyInstalled".equals(app.getString("State"))) {
                        installed.add(PackageName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return installed;
    }


    /**
     * Created during field initialization with the no-argument constructor, so it uses that
     * thread's looper. Every message, whatever its what value, rebuilds the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initAdapter();
        }
    };

    /**
     * Delivered on the main thread, so the view change below is made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressLoading(EventBusEvent<Object> event) {
        if (event.getCode() == EventCode.DOWN_LOADED_SUCCESS) {
            // The rebuild is posted to the handler rather than run inside the event callback.
            handler.sendEmptyMessage(1);
        } else if (event.getCode() == EventCode.DOWNING) {
            // The view stays visible until the next initAdapter hides it.
            xxy_type2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1999 is handled. One toast is shown per permission in the result,
        // matched to grantResults by index.
        if (requestCode == 1999) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("申请成功1");
                } else {
                    ToastUtils.show("申请失败2");
                }
            }
        }
    }



}
