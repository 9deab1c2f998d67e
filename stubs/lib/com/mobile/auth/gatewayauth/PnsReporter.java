// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here): switches
// the helper's log output on or off.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
