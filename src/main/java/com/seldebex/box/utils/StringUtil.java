/*
 * Static helpers for removing one occurrence of a substring, installing an APK from a path,
 * launching an installed package and testing whether a URL ends in .apk. Installing first needs
 * the install-unknown-apps permission; once granted, the result is stored in SpUtils and later
 * calls skip the request. Intents are started from AppManager's current activity or the
 * application instance, and failures are reported with toasts.
 */
package com.seldebex.box.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.SpConstants;

import java.io.File;
import java.util.List;

/**
 * @description：    封装的一些字符串处理方法
 */
public class StringUtil {

    /**
     * 删除string里的一处指定的字符串
     * @param str       原始字符串
     * @param trimStr   需要删除的字符
     * @return  返回值
     */
    public static String trimStr(String str, String trimStr) {
        // A null source returns null; otherwise only the first match is removed, e.g.
        // trimStr("a,b,c", ",") finds index 1 and returns "ab,c", and a string without a match
        // comes back unchanged.
        if (str == null)
            return null;

        StringBuilder str2 = new StringBuilder(str);
        if (str2.indexOf(trimStr) < 0)
            return str;
        // The branches cut a leading, trailing or middle match; for "abc," the match at 3 equals
        // length 4 minus 1, so the trailing branch returns "abc".
        if (str2.indexOf(trimStr) == 0)
            str2 = new StringBuilder(str2.substring(trimStr.length()));
        else if (str2.indexOf(trimStr) == str2.length() - trimStr.length())
            str2 = new StringBuilder(str2.substring(0, str2.lastIndexOf(trimStr)));
        else if (str2.indexOf(trimStr) < str2.length() - trimStr.length())
            str2 = new StringBuilder(str2.substring(0, str2.indexOf(trimStr)) + str2.substring(str2.indexOf(trimStr) + trimStr.length(), str2.length()));
        return str2.toString();
    }

    /**
     * 安装apk文件
     * @param path      apk绝对路径
     */
    public static void GD_Install(String path) {
        // An array so the anonymous callback can write the flag: [0] granted, [1] the grant was
        // already checked below, so a grant answered later installs then.
        boolean[] isApply = new boolean[2];
        if (SpUtils.getValue(SpConstants.IS_APPLY_install, false)){
            isApply[0] = true;
        }else{
            // Below API 23 no request is made and the grant is stored at once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                XXPermissions.with(AppManager.getAppManager().currentActivity())
                        .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)  //安装未知应用权限申请
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Only a full grant is stored; calling GD_Install again then reads
                                // that stored flag and goes straight to the install steps.
                                if (all) {
                                    isApply[0] = true;
                                    SpUtils.saveValue(true, SpConstants.IS_APPLY_install);
                                    if (isApply[1]) {
                                        GD_Install(path);
                                    }
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A denial not marked permanent stores nothing and shows nothing,
                                // so this call simply installs nothing.
                                if (never) {
                                    isApply[0] = false;
                                    SpUtils.saveValue(false, SpConstants.IS_APPLY_install);
                                    ToastUtils.show("请同意相关权限");
                                }
                            }
                        });
            }else{
                isApply[0] = true;
                SpUtils.saveValue(true, SpConstants.IS_APPLY_install);
            }
        }

        isApply[1] = true;
        // While the permission request is still pending, isApply[0] is false here and this call
        // does not install.
        if (isApply[0]){
            File apkFile = new File(path);
            if (apkFile.exists()){
                Intent installIntent = new Intent(Intent.ACTION_VIEW);    //调起安装apk
                // setFlags replaces all flags, so the later setFlags on API 24 and above leaves
                // only the read-URI grant set.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //判断版本大于等于24，使用fileProvider方式获取文件Uri
                    Log.w("使用","版本大于 N ，开始使用 fileProvider 进行安装");
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with this authority is registered whose paths cover the APK.
                    Uri contentUri = FileProvider.getUriForFile(AppManager.getAppManager().currentActivity(),
                            "com.seldebex.box.fileprovider",
                            apkFile);
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    Log.w("使用","正常进行安装");
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                AppManager.getAppManager().currentActivity().startActivity(installIntent);
            }else{
                ToastUtils.show("安装失败");
            }
        }
    }

    /**
     * 打开已安装的程序
     * @param packageName   包名
     */
    public static void GD_Start(String packageName) {
        // The same toast is shown whether the package is missing or has no launch intent.
        if(isInstalled(packageName)){
            PackageManager packageManager = AppApplication.getInstance().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                AppApplication.getInstance().startActivity(intent);
            } else {
                ToastUtils.show("打开失败");
            }
        }else{
            ToastUtils.show("打开失败");
        }
    }


    private static boolean isInstalled(String target) {
        // Null or empty names return false without querying the PackageManager.
        if (target == null || "".equals(target)) {
            return false;
        }

        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // so reaching the return means it exists.
            AppApplication.getInstance().getPackageManager().getApplicationInfo(target, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            AppApplication.getInstance().getPackageManager().getApplicationInfo(target, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 检测url是否是apk文件类型的
     * @param url   输入链接
     * @return  1：是apk链接      0：不是apk链接
     */
    public static int urlIsValidForApk(String url){
        int isApk = 0;
        // At least four characters are needed for the suffix substring to be in range; the test is
        // case-sensitive, so "x.apk" gives 1 and "x.APK" gives 0.
        if (url.length() > 3){
            if (".apk".equals(url.substring(url.length() - 4))){
                isApk = 1;
            }
        }
        return isApk;
    }


}
