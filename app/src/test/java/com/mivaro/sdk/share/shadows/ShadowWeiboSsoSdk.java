package com.mivaro.sdk.share.shadows;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Weibo SDK's device sign-in needs its native library and Weibo's server: here it starts no
 * threads, and answers a sign-in with an empty visitor id, as an offline device gets.
 */
@Implements(WeiboSsoSdk.class)
public class ShadowWeiboSsoSdk {
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        listener.handler(new WeiboSsoSdk.VisitorLoginInfo());
    }
}
