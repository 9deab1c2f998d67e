// Stand-in for com.download.library.DownloadingListener of the Downloader library (not served
// here): progress of a download.
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DownloadingListener {

    /**
     * On a listener's onProgress: it is called on the main thread rather than on the download's
     * own thread.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface MainThread {
    }

    /**
     * downloaded and length in bytes (length -1 when the server gives none), usedTime in
     * whole seconds since the download started, at least 1 (callers divide by it for bytes per
     * second).
     */
    void onProgress(String url, long downloaded, long length, long usedTime);
}
