package com.ixvonia.sdk.core.domain.client;

import android.content.Context;

import com.ixvonia.sdk.core.domain.callback.ErrorCallback;
import com.ixvonia.sdk.core.domain.callback.SuccessCallback;
import com.ixvonia.sdk.core.domain.callback.UrlIpListener;
import com.ixvonia.sdk.core.domain.dns.ILocalDns;
import com.ixvonia.sdk.core.domain.entity.UrlIp;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keys may be null when passed in, yet getCurrentKey and both URL getters always return non-null
 * values; init may throw IOException. getDns returns an OkHttp Dns, which can be installed on a
 * client.
 */
public interface IDomainClient {

    /**
     * 初始化域名请求客户端
     *
     * @param context 上下文
     * @param key     初始化使用的key
     * @param env     当前环境，如 saas1、saas2
     */
    void init(@NotNull Context context, @Nullable String key, @NotNull String env) throws IOException;

    /**
     * 获取当前key
     *
     * @return 返回当前使用的key
     */
    @NotNull
    String getCurrentKey();

    /**
     * 更新当前key，并返回对应环境下的域名url
     *
     * @param key 要更新的key
     */
    @NotNull
    UrlIp updateCurrentKey(@Nullable String key);

    /**
     * 获取备用域名
     *
     * @return 返回默认的服务器地址配置
     */
    @NotNull
    UrlIp getReserveBaseUrl();

    /**
     * 更新配置文档
     *
     * @param successCallback 更新成功时的回调
     * @param errorCallback   请求错误时的回调
     */
    void updateReserveBaseUrl(@NotNull SuccessCallback successCallback, @NotNull ErrorCallback errorCallback);

    /**
     * 注册域名IP变动监听
     *
     * @param listener 回调listener
     */
    void setUrlIpListener(@NotNull UrlIpListener listener);


    /**
     * 获取 localDns
     *
     * @return dns
     */
    @NotNull
    ILocalDns getDns();

}
