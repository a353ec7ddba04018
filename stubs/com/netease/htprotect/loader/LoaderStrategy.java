// Stand-in for NetEase HTProtect (not served): the loader interface that NativeLibLoader implements.
package com.netease.htprotect.loader;

import android.content.Context;

public interface LoaderStrategy {
    int init(Context context);

    void report(Context context);
}
