// Stand-in for com.just.agentweb.WebChromeClient of AgentWeb (not served here): the chrome client
// AgentWeb hands to its WebView.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
