/*
 * Single-method callback through which a successful domain configuration update hands the latest
 * UrlCfg list to its caller.
 */
package com.ixvonia.sdk.core.domain.callback;

import com.ixvonia.sdk.core.domain.entity.UrlCfg;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SuccessCallback {

    /**
     * 域名更新成功时回调,参数为最新的域名配置列表
     *
     * @param urlCfgList 域名配置列表
     */
    void onSuccess(@NotNull List<UrlCfg> urlCfgList);

}
