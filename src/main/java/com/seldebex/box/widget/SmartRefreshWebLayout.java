/*
 * Gives AgentWeb a WebView wrapped in a SmartRefreshLayout inflated from refresh_layout: the
 * refresh layout serves as the container and the inner WebView as the page view.
 */
package com.seldebex.box.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.seldebex.box.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshWebLayout implements IWebLayout {
    private final SmartRefreshLayout mSmartRefreshLayout;
    private final WebView mWebView;

    public SmartRefreshWebLayout(Activity activity) {
        // Inflated without a parent; the refresh view is then found by id, so it need not be the
        // layout's root.
        View rootView = activity.getLayoutInflater().inflate(R.layout.refresh_layout, null);
        this.mSmartRefreshLayout = rootView.findViewById(R.id.refresh);
        // The WebView is looked up inside the refresh layout, so it must be a descendant of it.
        this.mWebView = mSmartRefreshLayout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return mSmartRefreshLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
