/*
 * Collects string constants for the domain configuration layer: the storage folder name, the asset
 * file prefix and default file name, the default key and environment, and a fallback server
 * address for each environment.
 */
package com.ixvonia.sdk.core.domain.constants;

import org.jetbrains.annotations.NotNull;

public final class Constants {

    /**
     * 配置文件存储路径
     */
    @NotNull
    public static final String CONFIG_SAVE_PATH = "config";

    /**
     * 从资产目录下获取相应配置文档时,初始前缀名
     */
    @NotNull
    public static final String ASSET_PREFIX = "core-url-config";

    /**
     * 当前域名配置文档
     */
    @NotNull
    public static final String CONFIG_DEFAULT = "core-url-config-default.json";

    /**
     * 默认key
     */
    @NotNull
    public static final String DEFAULT_KEY = "default";

    /**
     * 默认IP
     */
    @NotNull
    public static final String BASE_STUB_IP = "http://203.0.113.10";

    /**
     * saas2 环境服务器地址
     */
    @NotNull
    public static final String BASE_STUB_IP_SAAS2 = "http://203.0.113.11:10136";

    /**
     * saas3 环境服务器地址
     */
    @NotNull
    public static final String BASE_STUB_IP_SAAS3 = "http://203.0.113.11:10165";

    /**
     * 默认环境 saas1
     */
    @NotNull
    public static final String DEFAULT_ENV = "saas1";

    /**
     * Only instance, because the private constructor blocks any other; every member is static, so
     * it grants no extra access.
     */
    @NotNull
    public static final Constants INSTANCE = new Constants();

    private Constants() {

    }

}
