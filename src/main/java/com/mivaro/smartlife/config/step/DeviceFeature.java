/*
 * Two string keys that name device features and are exposed as constants; the private constructor
 * leaves INSTANCE as the only object ever built.
 */
package com.mivaro.smartlife.config.step;

import org.jetbrains.annotations.NotNull;

public final class DeviceFeature {
    @NotNull
    public static final DeviceFeature INSTANCE = new DeviceFeature();

    // 指令设置
    @NotNull
    public static final String FAST_COMMAND = "fastCommand";
    // 强制使用云配网
    @NotNull
    public static final String FORCE_BIND_WIFI = "forceBindWifi";

    private DeviceFeature () {}
}
