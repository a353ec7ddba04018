/*
 * Exposes the stored user info through coroutine-style methods that read or write
 * AccountStore.INSTANCE at once and return a value directly, so they never suspend.
 */
package android.dreame.module.data.datasource.local;

import android.dreame.module.data.entry.UserInfo;
import android.dreame.module.data.store.AccountStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineLocalDataSource {
    @Nullable
    public final Object getLocalUserInfo(@NotNull Continuation<? super UserInfo> $completion) {
        // The continuation goes unused, and the store's value becomes the coroutine result.
        return AccountStore.INSTANCE.getUserInfo();
    }

    @Nullable
    public final Object saveUserInfo(@NotNull UserInfo userInfo, @NotNull Continuation<? super Unit> $completion) {
        AccountStore.INSTANCE.setUserInfo(userInfo);
        // Returning Unit.INSTANCE tells the coroutine caller the save finished synchronously.
        return Unit.INSTANCE;
    }
}
