// Stand-in for com.download.library.DownloadListenerAdapter of the Downloader library (not served
// here): a download's listener, with nothing done by default.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {

    @Override
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /**
     * Called on the main thread when the download ends: e is null on success, else what made it
     * fail; path is the file's Uri either way. Returns whether the listener has dealt with the
     * file itself.
     */
    public boolean onResult(Throwable e, Uri path, String url, Extra extra) {
        return false;
    }
}
