package com.mivaro.sdk.alify.callback;

import androidx.annotation.Nullable;

/** Outcome of an AliFy logout or logoff. */
public interface IAliLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int errorCode, @Nullable String tips);
}
