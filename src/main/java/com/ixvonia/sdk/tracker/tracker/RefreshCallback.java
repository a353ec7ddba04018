package com.ixvonia.sdk.tracker.tracker;

import org.jetbrains.annotations.Nullable;

/**
 * The host's answer to IExternalTokenInterface.refreshToken: done (the new token is then read
 * through getAccessToken) or failed.
 */
public interface RefreshCallback {
    void onSuccess();

    void onFailure(@Nullable String msg);
}
