/*
 * Groups fixed string defaults, among them a public key, in a class whose private constructor
 * leaves INSTANCE as its only object.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity;

import org.jetbrains.annotations.NotNull;

public final class DefaultConfig {
    @NotNull
    public static final String DEFAULT_POSTFIX = "01";
    /**
     * 公钥
     */
    @NotNull
    public static final String DEFAULT_RSA_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDThrPC6Fz3mQcTx6piMKB5gPSeRTGRnlZEn4RCyPdPIVnXGexzSGa3OiqPpgElRAwhuIwKgJusdgpO+zLqJQUIZREHmwhN+y5b30S1TsK7xN2NBXPTNZjSjEpFktJhnP8Dm4GLXzm0Wg/j80iGi4MEXD1XzZ0FYU9fSdlrTiWE5wIDAQAB";
    /**
     * 注册作用类型
     */
    @NotNull
    public static final String DEFAULT_REGISTER_TYPE = "04";
    /**
     * The constants are static, so INSTANCE holds no state and only supplies an object reference.
     */
    @NotNull
    public static final DefaultConfig INSTANCE = new DefaultConfig();


    private DefaultConfig() {
    }

}
