// Stand-in for the Douyin open SDK's ImageObject (not served): the images of a share, as content URIs.
package com.bytedance.sdk.open.aweme.base;

public class ImageObject {
    public java.util.ArrayList<String> mImagePaths;
}
