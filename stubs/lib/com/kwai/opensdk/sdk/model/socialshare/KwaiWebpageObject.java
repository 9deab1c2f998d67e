// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): a web page to share.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiWebpageObject {
    public String webpageUrl;
}
