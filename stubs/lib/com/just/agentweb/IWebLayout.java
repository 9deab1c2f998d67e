// Stand-in for com.just.agentweb.IWebLayout of AgentWeb (not served here): a layout of the app's
// own that holds the WebView AgentWeb is to use.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {

    /**
     * The view placed in AgentWeb's parent; it holds the WebView.
     */
    V getLayout();

    T getWebView();
}
