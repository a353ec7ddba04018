// Stand-in for the Douyin open SDK's TitleObject (not served): the title of a post.
package com.bytedance.sdk.open.aweme.base;

public class TitleObject {
    public String title;
}
