/*
 * Callback interface that receives either a non-null WorkMode on success or a non-null ULifeError
 * on failure.
 */
package com.ixvonia.sdk.tracker.task.find;

import com.ixvonia.sdk.tracker.error.ULifeError;
import com.ixvonia.sdk.tracker.tracker.WorkMode;

import org.jetbrains.annotations.NotNull;

public interface LifeCallBack {

    void onSuccess(@NotNull WorkMode workMode);

    void onError(@NotNull ULifeError errorString);

}
