package com.ixvonia.sdk.core.domain.callback;

import com.ixvonia.sdk.core.domain.entity.UrlIp;

import org.jetbrains.annotations.NotNull;

/**
 * Called whenever a domain's address changes; register it through IDomainClient.setUrlIpListener.
 */
public interface UrlIpListener {

    /**
     * 域名对应 IP 发生变化时回调
     *
     * @param url 域名对应 IP 实体
     */
    void onUrlIpChange(@NotNull UrlIp url);

}
