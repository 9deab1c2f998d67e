// Stand-in for com.download.library.Extra of the Downloader library (not served here): what a
// download was asked for, handed back in onResult.
package com.download.library;

import android.content.Context;

public class Extra {

    protected String mUrl;
    protected Context mContext;

    public String getUrl() {
        return mUrl;
    }

    public Context getContext() {
        return mContext;
    }
}
