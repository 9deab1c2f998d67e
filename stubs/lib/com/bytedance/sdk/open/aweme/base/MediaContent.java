// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here): the media of a
// share; an ImageObject here.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public Object mMediaObject;
}
