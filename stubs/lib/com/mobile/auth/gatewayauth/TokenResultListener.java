// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here): receives
// the answers of PhoneNumberAuthHelper as TokenRet JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
