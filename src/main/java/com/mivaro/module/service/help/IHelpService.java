package com.mivaro.module.service.help;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * Two chat entries: a custom chat that needs a domain, or the Zendesk chat with no arguments.
 */
public interface IHelpService {

    /**
     * 打开自定义客服
     *
     * @param activity activity
     * @param domain   域名
     */
    void openCustomerServiceChat(@NotNull Activity activity, @NotNull String domain);

    /**
     * 打开zendesk客服
     */
    void openZendeskChat();

}
