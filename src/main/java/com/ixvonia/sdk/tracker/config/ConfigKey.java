/*
 * Collects string keys used to name configuration entries, such as "base_url" or "partner_code",
 * as compile-time constants.
 */
package com.ixvonia.sdk.tracker.config;

import org.jetbrains.annotations.NotNull;

public final class ConfigKey {

    /**
     * These static final String literals are inlined into calling classes at compile time, so
     * renaming a key's text takes effect only in code that is recompiled.
     */
    @NotNull
    public static final String APP_NAME = "app_name";
    @NotNull
    public static final String BASE_URL = "base_url";
    @NotNull
    public static final String ENTERPRISE_CODE = "enterprise_code";
    @NotNull
    public static final String OAUTH_CHANNEL = "oauth_channel";
    @NotNull
    public static final String OAUTH_CLIENT_ID = "oauth_client_id";
    @NotNull
    public static final String PARTNER_CODE = "partner_code";
    @NotNull
    public static final String PKG_MATCH = "pkg_match";
    @NotNull
    public static final String PROJECT_INFO = "project_info";
    @NotNull
    public static final String REGISTER_COUNTRY = "register_country";
    @NotNull
    public static final String ROM_KEY = "rom_key";
    @NotNull
    public static final String ULIFE_INFO = "ulife_info";

    /**
     * Holds no data, since every key is a static constant.
     */
    @NotNull
    public static final ConfigKey INSTANCE = new ConfigKey();

    private ConfigKey() {
    }
}
