// Stand-in for the Douyin open SDK's ShareToContact (not served): a message to a Douyin contact.
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static class Request {
        public ContactHtmlObject htmlObject;
        public MediaContent mMediaContent;
    }
}
