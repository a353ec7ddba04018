/*
 * Defines error codes as numeric strings 1001 to 1006 that distinguish failure causes: HTTP
 * errors, unavailable or missing network, config parse failures, null response bodies and configs
 * that parse to empty lists. For example, "1003" marks a parse failure.
 */
package com.ixvonia.sdk.core.domain.error;

import org.jetbrains.annotations.NotNull;

public final class ErrorCode {

    @NotNull
    public static final ErrorCode INSTANCE = new ErrorCode();

    private ErrorCode() {
    }

    /**
     * http 请求异常
     */
    @NotNull
    public static final String ERROR_HTTP_CODE = "1001";

    /**
     * 网络连接不可用
     */
    @NotNull
    public static final String ERROR_NETWORK_ABNORMAL_CODE = "1002";

    /**
     * 配置解析异常
     */
    @NotNull
    public static final String ERROR_PARSE_CONFIG_CODE = "1003";

    /**
     * 响应结果为 null 异常
     */
    @NotNull
    public static final String ERROR_RESPONSE_BODY_NULL_CODE = "1004";

    /**
     * 配置文件解析为空列表
     */
    @NotNull
    public static final String ERROR_CONFIG_NULL_CODE = "1005";

    /**
     * 无网络连接 异常
     */
    @NotNull
    public static final String ERROR_NO_INTERNET_CODE = "1006";

}
