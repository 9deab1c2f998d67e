/*
 * Describes one game download by extending the download library's DownloadTask with the game's
 * package name, icon and name. It re-declares the task's fluent setters so that a chain of calls
 * keeps returning a DownloadBean. The URL given to the constructor goes into the inherited mUrl,
 * which is the field the library reads. The public fields are plain data for the caller.
 */
package com.seldebex.box.model;

import android.content.Context;

import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadTask;

import java.io.File;

public class DownloadBean extends DownloadTask {

    /**
     * The constructor does not set this field; it writes the URL to the inherited mUrl instead, so
     * getDownloadUrl returns null until setDownloadUrl is called.
     */
    public String DownloadUrl;//下载地址
    public String PackageName;//游戏包名
    public String GameIcon;//游戏图标
    public String GameName;//游戏名称

    public DownloadBean(String url, String packageName, String gameIcon, String gameName) {
        this.mUrl = url;
        PackageName = packageName;
        GameIcon = gameIcon;
        GameName = gameName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getGameIcon() {
        return GameIcon;
    }

    public void setGameIcon(String gameIcon) {
        GameIcon = gameIcon;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    /**
     * Each override below only narrows the return type. The cast succeeds as long as the base
     * setter returns this same task, so new DownloadBean(...).setContext(c).setRetry(3) still
     * yields a DownloadBean.
     */
    @Override
    public DownloadBean setDownloadListenerAdapter(DownloadListenerAdapter downloadListenerAdapter) {
        return (DownloadBean)super.setDownloadListenerAdapter(downloadListenerAdapter);
    }

    @Override
    public DownloadBean setQuickProgress(boolean quickProgress) {
        return (DownloadBean)super.setQuickProgress(quickProgress);
    }

    @Override
    public DownloadBean setUrl(String url) {
        return (DownloadBean)super.setUrl(url);
    }

    @Override
    public DownloadBean setContext(Context context) {
        return (DownloadBean)super.setContext(context);
    }

    @Override
    public DownloadBean setEnableIndicator(boolean enableIndicator) {
        return (DownloadBean)super.setEnableIndicator(enableIndicator);
    }

    @Override
    public DownloadBean setForceDownload(boolean forceDownload) {
        return (DownloadBean)super.setForceDownload(forceDownload);
    }

    @Override
    public DownloadBean setRetry(int retry) {
        return (DownloadBean)super.setRetry(retry);
    }

    @Override
    public DownloadBean setFile(File file) {
        return (DownloadBean)super.setFile(file);
    }

    @Override
    public DownloadBean setParallelDownload(boolean parallelDownload) {
        return (DownloadBean)super.setParallelDownload(parallelDownload);
    }
}
