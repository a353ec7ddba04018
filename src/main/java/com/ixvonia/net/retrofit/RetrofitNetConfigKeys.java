/*
 * Defines integer keys 100 to 104 for network configuration entries: host, timeout, interceptors,
 * application context and local DNS. The private constructor leaves INSTANCE as the only instance.
 */
package com.ixvonia.net.retrofit;

import org.jetbrains.annotations.NotNull;

public final class RetrofitNetConfigKeys {

    @NotNull
    public static final RetrofitNetConfigKeys INSTANCE = new RetrofitNetConfigKeys();

    public static final int API_HOST = 100;
    public static final int TIME_OUT = 101;
    public static final int INTERCEPTORS = 102;
    public static final int APPLICATION_CONTEXT = 103;
    public static final int LOCAL_DNS = 104;

    private RetrofitNetConfigKeys() {
    }
}
