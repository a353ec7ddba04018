// Stand-in for the Douyin open SDK's Share (not served): a post to Douyin.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

public class Share {
    public static class Request {
        public MediaContent mMediaContent;
        public ShareParam shareParam;
    }
}
