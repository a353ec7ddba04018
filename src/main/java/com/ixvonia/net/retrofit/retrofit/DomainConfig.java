/*
 * Process-wide holder for an OkHttp Dns and Interceptor. Both are kept in static fields, so every
 * caller that goes through INSTANCE reads and overwrites the same values.
 */
package com.ixvonia.net.retrofit.retrofit;

import okhttp3.Dns;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DomainConfig {

    @NotNull
    public static final DomainConfig INSTANCE = new DomainConfig();

    /**
     * Stays null until setDomainDns is called, so readers must handle a missing DNS.
     */
    @Nullable
    private static Dns domainDns;

    @Nullable
    private static Interceptor domainInterceptor;

    private DomainConfig() {

    }

    @Nullable
    public final Dns getDomainDns() {
        return domainDns;
    }

    @Nullable
    public final Interceptor getDomainInterceptor() {
        return domainInterceptor;
    }

    public final void setDomainDns(@Nullable Dns dns) {
        domainDns = dns;
    }

    public final void setDomainInterceptor(@Nullable Interceptor interceptor) {
        domainInterceptor = interceptor;
    }

}
