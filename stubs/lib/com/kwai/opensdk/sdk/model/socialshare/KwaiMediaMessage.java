// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): a shared message:
// title, description, thumbnail (PNG bytes) and the shared object (a KwaiWebpageObject).
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;
}
