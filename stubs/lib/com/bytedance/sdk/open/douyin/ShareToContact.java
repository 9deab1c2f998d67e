// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here): a share to a
// Douyin contact, of images (mMediaContent) or of a link card (htmlObject).
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static class Request {
        public MediaContent mMediaContent;
        public ContactHtmlObject htmlObject;
    }
}
