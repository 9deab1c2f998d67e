// Stand-in for com.download.library.DownloadImpl of the Downloader library (not served here):
// starts, pauses, resumes and cancels file downloads, one background thread each.
package com.download.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tasks are known by their URL: a new download of a URL replaces (and cancels) the earlier one.
 */
public final class DownloadImpl {

    private static DownloadImpl sInstance;

    private Context mContext;
    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "DownloadImpl");
        thread.setDaemon(true);
        return thread;
    });

    private DownloadImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadImpl(context);
        }
        // Follows the application of the latest caller (a test host makes a new one per test).
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * A new task for the URL, to be set up and then enqueued.
     */
    public DownloadTask url(String url) {
        return new DownloadTask().setContext(mContext).setUrl(url);
    }

    void enqueue(DownloadTask task) {
        if (task.getContext() == null) {
            task.setContext(mContext);
        }
        DownloadTask previous;
        synchronized (mTasks) {
            previous = mTasks.put(task.getUrl(), task);
        }
        if (previous != null && previous != task) {
            previous.cancel();
        }
        task.prepare();
        mExecutor.execute(task::run);
    }

    /**
     * Stops the URL's download where it is; resume carries on from there.
     */
    public void pause(String url) {
        DownloadTask task = find(url);
        if (task != null) {
            task.pause();
        }
    }

    public void resume(String url) {
        DownloadTask task = find(url);
        if (task != null && task.resume()) {
            mExecutor.execute(task::run);
        }
    }

    /**
     * Stops every download and deletes what each had written; none of them reports a result.
     */
    public void cancelAll() {
        List<DownloadTask> tasks;
        synchronized (mTasks) {
            tasks = new ArrayList<>(mTasks.values());
            mTasks.clear();
        }
        for (DownloadTask task : tasks) {
            task.cancel();
        }
    }

    private DownloadTask find(String url) {
        synchronized (mTasks) {
            return mTasks.get(url);
        }
    }
}
