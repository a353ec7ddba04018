package com.ixvonia.sdk.core.domain.dns;

import com.ixvonia.sdk.core.domain.entity.UrlCfg;

import java.util.List;

import okhttp3.Dns;

import org.jetbrains.annotations.Nullable;

/**
 * 默认的本地域名 DNS, 用于 OkHttp 设置
 */
public interface ILocalDns extends Dns {

    /**
     * 更新域名配置列表
     *
     * @param urlCfgList 域名实体列表
     */
    void updateUrlCfgList(@Nullable List<UrlCfg> urlCfgList);

}
