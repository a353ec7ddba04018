package android.dreame.module.base.permission;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Every hook has a default. The interceptor skips its own handling only when onDeniedHandled or
 * onDeniedToast returns true.
 */
public interface DenialAwarePermissionCallback extends OnPermissionCallback {
    default void onFinish() {
    }

    default boolean onDeniedToast(List<String> deniedList, boolean doNotAskAgain) {
        return false;
    }

    @Override
    @Deprecated
    default void onDenied(List<String> deniedList, boolean doNotAskAgain) {
    }

    default boolean onDeniedHandled(List<String> permissions, boolean doNotAskAgain) {
        return false;
    }

    default boolean onDeniedCancel(List<String> deniedList) {
        return false;
    }

    default boolean onDeniedConfirm(List<String> deniedList) {
        return false;
    }

}
