/*
 * Bridges a WebView page to native app actions: the page passes JSON strings that JsonUtils
 * parses, and the methods turn them into screen navigation, dialogs, EasyHttp requests or lookups
 * in a shared download list. One static list of DownloadBean entries is shared by every instance.
 * Pause, resume and the download report all find tasks in it by package name. Only the methods
 * marked with @JavascriptInterface can be called from page script. Network callbacks hide their
 * loading indicator before they show a result dialog or a toast.
 */
package com.seldebex.box.jsInterface;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.viewbinding.ViewBinding;

import com.download.library.DownloadImpl;
import com.hjq.http.EasyHttp;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.activity.LoginActivity;
import com.seldebex.box.api.ShareApi;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.aria.DownActivity;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.ClearDataDialog;
import com.seldebex.box.dialog.LoadingDialog;
import com.seldebex.box.dialog.NormalShareDialog;
import com.seldebex.box.dialog.ShareDialog;
import com.seldebex.box.dialog.UpdateDialog;
import com.seldebex.box.model.AppInfo;
import com.seldebex.box.model.DownloadBean;
import com.seldebex.box.model.GetDate;
import com.seldebex.box.okhttputils.BaseHttpCallback;
import com.seldebex.box.okhttputils.BaseHttpCallbackBox;
import com.seldebex.box.okhttputils.BaseResponse;
import com.seldebex.box.okhttputils.BaseResponseBox;
import com.seldebex.box.utils.DataCleanManager;
import com.seldebex.box.utils.FileUtils;
import com.seldebex.box.utils.JsonUtils;
import com.seldebex.box.utils.NetUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;
import com.seldebex.box.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter matches the host activity's view binding type, so the bridge can call
 * goToActivity, showLoading, showToast and runOnUiThread on it.
 */
public class JsInterface<T extends ViewBinding> {
    /**
     * Static, so every bridge instance sees the same tasks; lookups scan it in order, and if two
     * entries share a package name the first one wins.
     */
    private static final ArrayList<DownloadBean> mDownloadTasks = new ArrayList<>();
    private final Context context;
    private final ViewBindingActivity<T> activity;

    public JsInterface(Context context, ViewBindingActivity<T> activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * 打开登录页面
     */
    @JavascriptInterface
    public void OpenLoginPage() {
        SpUtils.getValue(SpConstants.ONE_KEY_OPEN, false);
        // Navigation goes through the host activity, so the login screen opens on top of whatever
        // page created this bridge.
        activity.goToActivity(LoginActivity.class);
    }

    /**
     * 暂停
     */
    public void GD_Paused(String pkg) {

        // An unknown package name only shows a failure toast and touches no download.
        DownloadBean bean = getDownloadBean(pkg);
        if (bean == null) {
            ToastUtils.show("暂停失败");
            return;
        }
        Log.e("游戏", "暂停" + pkg + bean.getStatus());
        // The download library keys tasks by URL, so the bean's stored URL and context identify
        // which transfer to pause.
        DownloadImpl.getInstance(bean.getContext()).pause(bean.getUrl());
    }

    /**
     * 继续下载
     */
    public void GD_Continue(String data) {
        JsonUtils.getInfo(data, "DownloadUrl");
        // The PackageName field alone selects the task to resume.
        String pkg = JsonUtils.getInfo(data, "PackageName");
        JsonUtils.getInfo(data, "GameIco");
        JsonUtils.getInfo(data, "GameName");

        DownloadBean bean = getDownloadBean(pkg);
        if ( bean == null){
            ToastUtils.show("继续失败");
            return;
        }
        Log.e("游戏", "继续");
        // 1004: 已暂停
        if (bean.getStatus() == 1004) {
            // Resume runs only for status 1004; any other state, including 1003, which getState
            // also reports as Paused, is left as it is.
            DownloadImpl.getInstance(bean.getContext()).resume(bean.getUrl());
        }
    }

    /**
     * 返回下载的列表
     */
    public String GetGameDownloadList() {
        // One GetDate entry is built per tracked task, in list order; with no tasks the list stays
        // empty.
        List<GetDate> downloads = new ArrayList<>();
        if (mDownloadTasks.size() > 0) {
            for (int i = 0; i < mDownloadTasks.size(); i++) {
                String packageName = mDownloadTasks.get(i).getPackageName();
                String state = getState(mDownloadTasks.get(i).getStatus());
                // Byte counts from the bean are converted to display strings by
                // FileUtils.byte2ToMSize, for both the total and the loaded size.
                String totalSize = FileUtils.byte2ToMSize(mDownloadTasks.get(i).getTotalsLength());
                String completedSize = FileUtils.byte2ToMSize(mDownloadTasks.get(i).getLoaded());
                // NetUtils.speedFormat gets no task argument, so speed is not computed from this
                // task's own data.
                String speed = NetUtils.speedFormat();
                downloads.add(new GetDate(packageName, state, totalSize, completedSize, speed));
                Log.e("PackageName", packageName);
                Log.e("TotalSize", totalSize);
                Log.e("CompletedSize", completedSize);
            }
        }
        Log.e("游戏", "获取下载列表" + JsonUtils.setJson(downloads));
        return JsonUtils.setJson(downloads);
    }

    /**
     * 下载状态码转为页面使用的状态名
     */
    private String getState(int status) {
        // Codes not listed fall back to Waiting; for example 1001 gives Waiting and 1002 gives
        // Downloading.
        String state = "Waiting";
        switch (status) {
            case 1000:
                state = "Added";
                break;
            case 1002:
                state = "Downloading";
                break;
            case 1003:
                state = "Paused";
                break;
            case 1004:
                state = "Paused";
                break;
            case 1005:
                state = "Complete";
                break;
            case 1006:
                state = "Cancel";
                break;
            case 1007:
                state = "Fail";
                break;
            default:
                break;
        }
        Log.e("state", state);
        return state;
    }


    /**
     * 下载
     */
    @JavascriptInterface
    public void GD_Create(String data) {
        // The page's JSON is handed to DownActivity unparsed, under the bundle key "key".
        Bundle bundle = new Bundle();
        bundle.putString("key", data);
        activity.goToActivity(DownActivity.class, bundle);
    }

    /**
     * @param pkg 包名
     * @return DownloadBean
     */
    private DownloadBean getDownloadBean(String pkg) {
        // pkg must be non-null, since equals is called on it; null is returned when nothing
        // matches.
        if (mDownloadTasks.size() > 0) {
            for (int i = 0; i < mDownloadTasks.size(); i++) {
                if (pkg.equals(mDownloadTasks.get(i).getPackageName())) {
                    return mDownloadTasks.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 获取已安装列表
     */
    public String GetAppInstallList() {
        GetGameDownloadList();
        // A one-element array lets the anonymous callback write a flag that this method can read
        // afterwards.
        boolean[] isAgreed = new boolean[1];
        // From Android R on, the broad storage-management permission is requested; earlier
        // versions ask for write access to external storage.
        String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Manifest.permission.MANAGE_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        XXPermissions.with(AppManager.getAppManager().currentActivity())
                .permission(permission
                )
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            isAgreed[0] = true;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            isAgreed[0] = false;
                            ToastUtils.show("请同意相关权限");
                        }
                    }
                });

        // When the flag is not set, an empty JSON array string is returned and no app lists are
        // read.
        if (!isAgreed[0]) {
            return "[]";
        }
        List<AppInfo> appInfos = new ArrayList<>();


        // Downloaded package files and installed packages are read separately and then merged.
        List<AppInfo> downloadedApks = FileUtils.getAllDataFileName();
        List<AppInfo> apps = OftenUtils.getPackages();
        for (int i = 0; i < apps.size(); i++) {
            for (int k = 0; k < downloadedApks.size(); k++) {
                if (apps.get(i).getPackageName().equals(downloadedApks.get(k).getPackageName())) {
                    // The post-decrement steps k back after removal, so the element that moved
                    // into slot k is checked too; for downloaded [a, b, b] and installed b, both b
                    // entries go.
                    downloadedApks.remove(k--);
                }
            }
        }

        // Downloaded packages that are not yet installed come first in the result, then all
        // installed apps.
        appInfos.addAll(downloadedApks);

        appInfos.addAll(apps);
        String json = JsonUtils.setJson(appInfos);
        // 日志单条长度有限，分段输出
        if (json.length() > 2000) {
            // Chunks of 2000 characters: a 4500-character string logs 0–2000, 2000–4000 and then
            // 4000 to the end.
            for (int i = 0; i < json.length(); i += 2000) {
                if (i + 2000 < json.length())
                    Log.e("数据", json.substring(i, i + 2000));
                else
                    Log.e("数据", json.substring(i));
            }
        } else {
            Log.e("数据", json);
        }
        return JsonUtils.setJson(appInfos);
    }

    /**
     * 安装app
     *
     * @param path 文件路径
     */
    public void GD_Install(String path) {
        OftenUtils.installApp(path);
    }

    /**
     * 打开APP
     *
     * @param packageName 包名
     */
    public void GD_Start(String packageName) {
        StringUtil.GD_Start(packageName);
    }


    /**
     * 分享
     *
     * @param data 分享数据
     */
    @JavascriptInterface
    public void Share(String data) {
        Log.e("data", data);
        String gid = JsonUtils.getInfo(data, "gid");
        String title = JsonUtils.getInfo(data, "title");
        String shareId = JsonUtils.getInfo(data, "shareId");

        String nickname = JsonUtils.getInfo(data, "xy_nickname");
        String userface = JsonUtils.getInfo(data, "xy_userface");
        String downloadWay = JsonUtils.getInfo(data, "downloadWay");
        LoadingDialog loadingDialog = new LoadingDialog();
        // The loading dialog is shown only when the activity has a fragment manager; the callbacks
        // still check the dialog before dismissing it.
        if (activity.getFragmentManager() != null) {
            loadingDialog.showAllowingStateLoss(activity.getFragmentManager(), "loadingDialog");
        }
        JSONObject object = new JSONObject();
        try {
            // The request body combines page fields with the stored login token and the app's
            // source id; "way" is always 2.
            object.put("promotionId", OftenUtils.getSource());
            object.put("shareId", shareId);
            object.put("gameId", gid);
            object.put("gameName", title);
            object.put("nickName", nickname);
            object.put("token", SpUtils.getValue(SpConstants.TOKEN, ""));
            object.put("way", 2);
            object.put("download", downloadWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出 token
        try {
            // Logging works on a copy rebuilt from the serialized text, so removing the token does
            // not change the body that is sent.
            JSONObject logged = new JSONObject(object.toString());
            logged.remove("token");
            Log.e("data", logged.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(activity)
                .api(new ShareApi()).json(object.toString())
                .request(new BaseHttpCallback<BaseResponse<List<ShareApi.DataDTO>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ShareApi.DataDTO>> result) {
                        if (loadingDialog != null)
                            loadingDialog.dismissAllowingStateLoss();

                        // The dialog takes the nickname and avatar from the page, plus the link
                        // and item list from the response.
                        new ShareDialog(context, nickname, userface, result.getLink(), result.getData()).show();
                    }

                    @Override
                    public void onCodeError(String code, String msg) {
                        if (loadingDialog != null)
                            loadingDialog.dismissAllowingStateLoss();
                        ToastUtils.show(msg);
                    }

                });
    }

    /**
     * 通用分享
     *
     * @param data 分享的数据
     */
    @JavascriptInterface
    public void normalShare(String data) {
        Log.e("data", data);
        String shareUrl = JsonUtils.getInfo(data, "shareUrl");
        String shareTitle = JsonUtils.getInfo(data, "shareTitle");
        String shareContent = JsonUtils.getInfo(data, "shareContent");
        String shareImgUrl = JsonUtils.getInfo(data, "shareImgUrl");

        // JavaScript bridge calls arrive off the main thread, so the dialog is built and shown on
        // the UI thread.
        activity.runOnUiThread(() -> new NormalShareDialog(context, shareUrl, shareTitle, shareContent, shareImgUrl).show());
    }

    /**
     * 获取缓存大小
     */
    private String TotalCacheSize() {
        // "0.0Byte" is both the fallback when size lookup throws and the value ClearBox treats as
        // having no cache.
        String cacheSize = "0.0Byte";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 清空缓存
     */
    @JavascriptInterface
    public void ClearBox() {
        // Any size string other than "0.0Byte" opens the confirmation dialog, which gets the
        // freshly computed size.
        if (!TotalCacheSize().equals("0.0Byte")) {
            activity.runOnUiThread(() -> new ClearDataDialog<>(context, activity, TotalCacheSize()).show());
        } else {
            activity.showToast("暂无缓存");
        }
    }

    /**
     * 升级
     */
    @JavascriptInterface
    public void UpdateBox() {
        // The loading indicator is posted to the UI thread because this method runs on the bridge
        // thread.
        activity.runOnUiThread(activity::showLoading);
        EasyHttp.post(activity).api(new UpdateAppApi())
                .request(new BaseHttpCallbackBox<BaseResponseBox<UpdateAppApi.UpdateBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBox<UpdateAppApi.UpdateBean> result) {
                        activity.hideLoading();
                        // No dialog appears unless the server's version code is higher than the
                        // installed one; for example, server 12 against local 12 returns here.
                        if (result.getData().getBaseVersionCode() <= OftenUtils.getVersionCode(context)) {
                            return;
                        }
                        // A force-update flag of 1 makes the dialog forced; any other value makes
                        // it optional.
                        boolean isForced = (result.getData().getBaseForceUpdate() == 1);
                        // Equal version names also suppress the dialog, even when the code number
                        // is higher.
                        if (!result.getData().getBaseVersionName().equals(OftenUtils.getVersionName(context))) {
                            new UpdateDialog(context, result.getData().getBaseVersionName(), result.getData().getAndriodPackageSize(), isForced, result.getData().getAndriodPackageDownUrl(), result.getData().getBaseUpdateMsg()).show();
                        }
                    }

                    @Override
                    public void onCodeError(String code, String msg) {
                        activity.hideLoading();
                        activity.showToast("获取更新失败");
                    }

                });
    }

    /**
     * Gives the page the same source id that Share sends as promotionId.
     */
    @JavascriptInterface
    public String GetSourceId() {
        return OftenUtils.getSource();
    }
}
