/*
 * Declares the cleanup steps run on logout.
 */
package com.mivaro.module.service.app;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ILogoutClearService {
    void logoutSDK();

    void deletePushAlias();

    /**
     * Kotlin suspend shape: it takes a Continuation and returns either the result or a suspension
     * marker.
     */
    @Nullable
    Object prepareLogout(@NotNull Continuation<? super Unit> continuation);
}
