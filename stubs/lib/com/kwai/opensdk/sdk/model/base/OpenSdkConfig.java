// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): how KwaiOpenAPI
// starts Kuaishou. The stand-in has no version check nor loading view, so those two settings are
// accepted and unused.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    public boolean goToMarketAppNotInstall;
    public boolean newTaskFlag;
    public boolean clearTaskFlag;

    public static class Builder {
        private final OpenSdkConfig config = new OpenSdkConfig();

        /** Open the app store page of Kuaishou when it is not installed. */
        public Builder setGoToMargetAppNotInstall(boolean go) {
            config.goToMarketAppNotInstall = go;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean go) {
            return this;
        }

        public Builder setSetNewTaskFlag(boolean set) {
            config.newTaskFlag = set;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean set) {
            config.clearTaskFlag = set;
            return this;
        }

        public Builder setShowDefaultLoading(boolean show) {
            return this;
        }

        public OpenSdkConfig build() {
            return config;
        }
    }
}
