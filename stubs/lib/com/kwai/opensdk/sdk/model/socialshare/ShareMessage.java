// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): a request to share
// a message to Kuaishou ("kwai_app") or Kuaishou Lite ("nebula_app").
package com.kwai.opensdk.sdk.model.socialshare;

public class ShareMessage {
    public static class Req {
        public String sessionId;
        public String transaction;
        public KwaiMediaMessage message;
        private String[] platformArray = {"kwai_app", "nebula_app"};

        public void setPlatformArray(String[] platformArray) {
            this.platformArray = platformArray;
        }

        public String[] getPlatformArray() {
            return platformArray;
        }
    }
}
