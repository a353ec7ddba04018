// Stand-in for the Douyin open SDK's ShareParam (not served): the extra parameters of a post.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}
