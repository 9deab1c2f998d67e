// Stand-in for com.download.library.DownloadTask of the Downloader library (not served here): one
// file download, set up with chained setters and run by DownloadImpl on a background thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Status codes (getStatus): 1000 new, 1001 waiting to start, 1002 downloading, 1003 pausing,
 * 1004 paused, 1005 done, 1006 cancelled, 1007 failed.
 */
public class DownloadTask extends Extra {

    static final int STATUS_NEW = 1000;
    static final int STATUS_PENDING = 1001;
    static final int STATUS_DOWNLOADING = 1002;
    static final int STATUS_PAUSING = 1003;
    static final int STATUS_PAUSED = 1004;
    static final int STATUS_SUCCESSFUL = 1005;
    static final int STATUS_CANCELED = 1006;
    static final int STATUS_ERROR = 1007;

    private static final int TIMEOUT_MS = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownloadListenerAdapter mListener;
    private File mFile;
    private boolean mQuickProgress;
    private boolean mBreakPointDownload = true;
    private int mRetry;
    // Accepted for the callers' sake; they change nothing here: no notification is shown, any
    // network is used, and the file comes over one connection. The file is not opened when done.
    private boolean mEnableIndicator;
    private boolean mForceDownload;
    private boolean mParallelDownload;
    private boolean mAutoOpen;

    private volatile int mStatus = STATUS_NEW;
    private volatile long mLoaded;
    private volatile long mTotalsLength;
    private volatile HttpURLConnection mConnection;
    private long mStartTime;
    private boolean mRestart;

    public DownloadTask setDownloadListenerAdapter(DownloadListenerAdapter downloadListenerAdapter) {
        mListener = downloadListenerAdapter;
        return this;
    }

    /**
     * Progress every 200 ms instead of every second.
     */
    public DownloadTask setQuickProgress(boolean quickProgress) {
        mQuickProgress = quickProgress;
        return this;
    }

    public DownloadTask quickProgress() {
        return setQuickProgress(true);
    }

    public DownloadTask setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DownloadTask setContext(Context context) {
        mContext = context;
        return this;
    }

    public DownloadTask setEnableIndicator(boolean enableIndicator) {
        mEnableIndicator = enableIndicator;
        return this;
    }

    public DownloadTask setForceDownload(boolean forceDownload) {
        mForceDownload = forceDownload;
        return this;
    }

    /**
     * How many times a failed transfer is tried again (from where it stopped) before it fails.
     */
    public DownloadTask setRetry(int retry) {
        mRetry = retry;
        return this;
    }

    /**
     * Where the file goes; by default the app's external Download folder (or its files folder)
     * under the URL's last path segment.
     */
    public DownloadTask setFile(File file) {
        mFile = file;
        return this;
    }

    public DownloadTask setParallelDownload(boolean parallelDownload) {
        mParallelDownload = parallelDownload;
        return this;
    }

    /**
     * When on (the default), resuming and retrying continue the file with a Range request
     * instead of starting it again.
     */
    public DownloadTask setOpenBreakPointDownload(boolean openBreakPointDownload) {
        mBreakPointDownload = openBreakPointDownload;
        return this;
    }

    public DownloadTask autoOpenIgnoreMD5() {
        mAutoOpen = true;
        return this;
    }

    /**
     * Starts the download afresh; the listener hears its progress and its result.
     */
    public void enqueue(DownloadListenerAdapter listener) {
        setDownloadListenerAdapter(listener);
        DownloadImpl.getInstance(mContext).enqueue(this);
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTotalsLength() {
        return mTotalsLength;
    }

    public long getLoaded() {
        return mLoaded;
    }

    // ---- run by DownloadImpl ----

    File file() {
        if (mFile == null) {
            File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(mContext.getFilesDir(), "download");
            }
            String name = Uri.parse(mUrl).getLastPathSegment();
            mFile = new File(dir, name != null ? name : "download");
        }
        return mFile;
    }

    /**
     * A fresh start: any file left at the target is removed.
     */
    synchronized void prepare() {
        file().delete();
        mLoaded = 0;
        mTotalsLength = 0;
        mStartTime = SystemClock.elapsedRealtime();
        mStatus = STATUS_PENDING;
    }

    synchronized void pause() {
        if (mStatus == STATUS_PENDING || mStatus == STATUS_DOWNLOADING) {
            mStatus = STATUS_PAUSING;
            disconnect();
        }
    }

    /**
     * Returns true when the task has to be run again (it had stopped); false when it is still
     * running or not paused.
     */
    synchronized boolean resume() {
        if (mStatus == STATUS_PAUSED) {
            mStatus = STATUS_PENDING;
            return true;
        }
        if (mStatus == STATUS_PAUSING) {
            // Its thread has not stopped yet: it goes on instead.
            mStatus = STATUS_DOWNLOADING;
            mRestart = true;
        }
        return false;
    }

    synchronized void cancel() {
        int status = mStatus;
        mStatus = STATUS_CANCELED;
        if (status == STATUS_PAUSED) {
            file().delete();
        } else {
            disconnect();
        }
    }

    private void disconnect() {
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * The download's thread: transfers until done, paused or cancelled, trying again after a
     * failure as often as setRetry allows, then reports the result.
     */
    void run() {
        int failures = 0;
        while (true) {
            Exception error = null;
            try {
                transfer();
            } catch (Exception e) {
                error = e;
            }
            synchronized (this) {
                mConnection = null;
                if (mStatus == STATUS_CANCELED) {
                    file().delete();
                    return;
                }
                if (mStatus == STATUS_PAUSING) {
                    mStatus = STATUS_PAUSED;
                    return;
                }
                if (error != null && mRestart) {
                    mRestart = false;
                    continue;
                }
                if (error != null && failures++ < mRetry) {
                    continue;
                }
                mStatus = error == null ? STATUS_SUCCESSFUL : STATUS_ERROR;
            }
            final Throwable result = error;
            final Uri uri = Uri.fromFile(file());
            MAIN.post(() -> mListener.onResult(result, uri, mUrl, this));
            return;
        }
    }

    private void transfer() throws IOException {
        File file = file();
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long done = file.exists() ? file.length() : 0;
        if (!mBreakPointDownload) {
            done = 0;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        synchronized (this) {
            if (mStatus != STATUS_PENDING && mStatus != STATUS_DOWNLOADING) {
                return;
            }
            mStatus = STATUS_DOWNLOADING;
            mConnection = connection;
        }
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && done > 0) {
                // Nothing left past what is already there: the file is complete.
                mLoaded = done;
                mTotalsLength = done;
                progress();
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " for " + mUrl);
                }
                done = 0;
            }
            long length = connection.getContentLengthLong();
            mTotalsLength = length >= 0 ? done + length : -1;
            mLoaded = done;
            long interval = mQuickProgress ? 200 : 1000;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    mLoaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= interval) {
                        lastReport = now;
                        progress();
                    }
                }
            }
            if (mTotalsLength < 0) {
                mTotalsLength = mLoaded;
            }
            progress();
        } finally {
            connection.disconnect();
        }
    }

    private void progress() {
        final long loaded = mLoaded;
        final long total = mTotalsLength;
        final long usedTime = Math.max(1, (SystemClock.elapsedRealtime() - mStartTime) / 1000);
        boolean onMain;
        try {
            onMain = mListener.getClass().getMethod("onProgress", String.class, long.class,
                    long.class, long.class).isAnnotationPresent(DownloadingListener.MainThread.class);
        } catch (NoSuchMethodException e) {
            onMain = false;
        }
        if (onMain) {
            MAIN.post(() -> mListener.onProgress(mUrl, loaded, total, usedTime));
        } else {
            mListener.onProgress(mUrl, loaded, total, usedTime);
        }
    }
}
