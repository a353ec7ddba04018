package com.mivaro.module.service.app;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * Handles a widget click. Both context and intent are declared non-null.
 */
public interface IAppWidgetClickHandleService {
    /**
     * 处理Widget的点击事件
     *
     * @param context 上下文
     * @param intent  点击数据
     */
    void handleAppWidgetClickEvent(@NotNull Context context, @NotNull Intent intent);
}
