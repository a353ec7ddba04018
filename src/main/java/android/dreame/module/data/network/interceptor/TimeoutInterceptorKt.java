/*
 * Holds string keys for connect, read and write timeouts, each constant equal to its own name.
 */
package android.dreame.module.data.network.interceptor;

import org.jetbrains.annotations.NotNull;

public final class TimeoutInterceptorKt {
    @NotNull
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    @NotNull
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    @NotNull
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";
}
