// Stand-in for com.just.agentweb.MiddlewareWebClientBase of AgentWeb (not served here): a client
// AgentWeb puts in front of the app's WebViewClient.
package com.just.agentweb;

/**
 * Overrides what it wants to answer itself; everything else, and whatever it passes to super,
 * goes on to the next client (the next middleware, then the app's WebViewClient): shouldOverride-
 * UrlLoading, onPageStarted, onPageFinished, shouldInterceptRequest, onReceivedSslError and
 * onReceivedError, each in both its forms where it has two.
 */
public class MiddlewareWebClientBase extends WebViewClient {
}
