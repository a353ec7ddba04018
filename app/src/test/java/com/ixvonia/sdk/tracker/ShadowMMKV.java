package com.ixvonia.sdk.tracker;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MMKV's native core doesn't load on a desktop JVM: start-up's initialise and default store, without it. */
@Implements(MMKV.class)
public class ShadowMMKV {
    @Implementation
    public static String initialize(Context context) {
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    public static MMKV defaultMMKV() {
        return null;
    }
}
