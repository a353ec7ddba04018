/*
 * Supplies, for each workTag, an access token and a login customer id, either of which may be
 * null; refreshToken reports its outcome through a RefreshCallback.
 */
package com.ixvonia.sdk.tracker.tracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IExternalTokenInterface {
    @Nullable
    String getAccessToken(@NotNull String workTag);

    @Nullable
    String getLoginCustomerId(@NotNull String workTag);

    void refreshToken(@NotNull String workTag,@NotNull RefreshCallback callback);
}
