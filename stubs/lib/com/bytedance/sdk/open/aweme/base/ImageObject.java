// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here): local images to
// share (file paths or content: URIs).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
