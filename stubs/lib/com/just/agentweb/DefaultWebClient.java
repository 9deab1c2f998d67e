// Stand-in for com.just.agentweb.DefaultWebClient of AgentWeb (not served here): the last client
// in AgentWeb's chain, which hands links of other schemes (tel:, weixin:, intent:...) to the apps
// that open them.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class DefaultWebClient extends android.webkit.WebViewClient {

    /**
     * How a link that the WebView cannot load itself is opened.
     */
    public enum OpenOtherPageWays {
        /** Straight in the app that handles it, without asking. */
        DERECT
    }

    private final Activity mActivity;
    private final OpenOtherPageWays mWays;
    private final boolean mInterceptUnknownUrl;

    DefaultWebClient(Activity activity, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        mActivity = activity;
        mWays = ways;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(url);
    }

    /**
     * Web links stay in the WebView. Another scheme is opened in its app when the ways allow it;
     * a link no app opens is swallowed when unknown links are intercepted, else left to the
     * WebView.
     */
    private boolean handle(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:")
                || lower.startsWith("javascript:")) {
            return false;
        }
        if (mWays == OpenOtherPageWays.DERECT) {
            try {
                Intent intent = lower.startsWith("intent:")
                        ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
                return true;
            } catch (URISyntaxException | ActivityNotFoundException e) {
                // No app opens it: falls to the unknown-link rule.
            }
        }
        return mInterceptUnknownUrl;
    }
}
