// Stand-in for com.just.agentweb.AgentWeb (not served here): a real android.webkit.WebView placed
// in the given parent, built with AgentWeb's builder chain, and the handles the app uses on it.
package com.just.agentweb;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code AgentWeb.with(activity).setAgentWebParent(parent, params)...createAgentWeb().ready()
 * .go(url)}. The WebView has JavaScript on. Its WebViewClient is a chain: the middlewares in the
 * order given, then the app's WebViewClient, then a {@link DefaultWebClient} for links of other
 * schemes.
 */
public final class AgentWeb {

    public enum SecurityType {
        /** JavaScript objects are only added where the WebView honours @JavascriptInterface. */
        STRICT_CHECK
    }

    private final WebView mWebView;
    private final SecurityType mSecurityType;

    private AgentWeb(WebView webView, SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Back goes back in the page history while there is one and is then consumed; every other
     * key, and back on the first page, is left to the caller (false).
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public final class AgentWebSettings {
        public WebSettings getWebSettings() {
            return mWebView.getSettings();
        }
    }

    public final class JsInterfaceHolder {
        /**
         * Makes obj reachable from the page's JavaScript as window.name.
         */
        public JsInterfaceHolder addJavaObject(String name, Object obj) {
            if (mSecurityType == SecurityType.STRICT_CHECK
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return this;
            }
            mWebView.addJavascriptInterface(obj, name);
            return this;
        }
    }

    public final class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public final class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        /**
         * Takes the WebView out of its parent and destroys it.
         */
        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    public final class JsAccessEntrace {
        /**
         * Runs {@code method('param1','param2',...)} in the page.
         */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('\'').append(params[i].replace("\\", "\\\\").replace("'", "\\'"))
                        .append('\'');
            }
            js.append(')');
            mWebView.evaluateJavascript(js.toString(), null);
        }
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private IWebLayout<?, ?> mWebLayout;
        private SecurityType mSecurityType;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private boolean mInterceptUnknownUrl;
        private final List<MiddlewareWebClientBase> mMiddlewares = new ArrayList<>();

        private AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * No loading indicator over the page (this stand-in draws none in any case).
         */
        public AgentBuilder closeIndicator() {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        /**
         * Uses the layout's WebView, and places the whole layout in the parent.
         */
        public AgentBuilder setWebLayout(IWebLayout<?, ?> webLayout) {
            mWebLayout = webLayout;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            mSecurityType = securityType;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mOpenOtherPageWays = ways;
            return this;
        }

        /**
         * Links of a scheme no app opens are swallowed instead of given to the WebView.
         */
        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            mMiddlewares.add(middleware);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView;
            if (mWebLayout != null) {
                webView = mWebLayout.getWebView();
                mParent.addView(mWebLayout.getLayout(), mLayoutParams);
            } else {
                webView = new WebView(mActivity);
                mParent.addView(webView, mLayoutParams);
            }
            webView.getSettings().setJavaScriptEnabled(true);

            WebViewClient appClient = mWebViewClient != null ? mWebViewClient : new WebViewClient();
            appClient.setDelegate(new DefaultWebClient(mActivity, mOpenOtherPageWays,
                    mInterceptUnknownUrl));
            WebViewClient head = appClient;
            for (int i = mMiddlewares.size() - 1; i >= 0; i--) {
                mMiddlewares.get(i).setDelegate(head);
                head = mMiddlewares.get(i);
            }
            webView.setWebViewClient(head);
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            return new PreAgentWeb(new AgentWeb(webView, mSecurityType));
        }
    }

    /**
     * The built AgentWeb before its first page.
     */
    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
