/*
 * Declares read-only app configuration queries: region flags for domain and flavor, the service
 * and privacy domains, and the build's version name, debug state and version code.
 */
package com.mivaro.module.service;

import org.jetbrains.annotations.NotNull;

public interface IAppConfigureService {
    /**
     * 是否为国内业务域名
     */
    boolean isCnDomain();

    /**
     * 是否使用国内业务
     */
    boolean isCnFlavor();

    /**
     * 业务域名
     */
    @NotNull
    String serviceDoamin();

    /**
     * 隐私协议域名
     */
    @NotNull
    String serviceAppPrivacyDoamin();

    /**
     * 版本名称
     */
    @NotNull
    String versionName();

    /**
     * 是否为debug模式
     */
    boolean isDebug();

    /**
     * 版本号
     */
    int versionCode();
}
