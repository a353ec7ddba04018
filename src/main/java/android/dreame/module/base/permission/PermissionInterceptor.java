/*
 * Reacts to denied permission requests made through XXPermissions: deniedPermissionRequest chooses
 * between a go-to-settings dialog, a toast or nothing, and a DenialAwarePermissionCallback can
 * take over at several points. getDeniedPermissionMessage turns the denied permission names into
 * one localized sentence, which showPermissionDialog shows in a bottom dialog whose buttons open
 * the system permission page or cancel. The locationDialog field is shared across calls so a
 * second dialog is not stacked while one is visible. mRequestFlag is set in
 * launchPermissionRequest and cleared in finishPermissionRequest, each time after the library's
 * default hook runs.
 */
package android.dreame.module.base.permission;

import android.app.Activity;
import android.content.Context;
import android.dreame.module.R;
import android.dreame.module.util.toast.ToastUtils;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.module.res.BottomConfirmDialog;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请拦截器
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    /**
     * True from launchPermissionRequest until finishPermissionRequest; written only by those two
     * hooks.
     */
    private boolean mRequestFlag;
    /**
     * The most recently created dialog, kept so showPermissionDialog can tell whether one is still
     * on screen.
     */
    private BottomConfirmDialog locationDialog;

    /**
     * Maps each denied permission to a group label, keeps each label once in first-seen order,
     * joins them with "、", adds a trailing space and inserts the result into
     * common_permission_fail_3; e.g. [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives
     * the camera label, then the storage label once.
     */
    public String getDeniedPermissionMessage(Context context, List<String> permissions) {
        // Null or empty input gets the same generic text as a list where no permission matched a
        // case below.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // Labels, not permissions, are deduplicated, so several permissions of one group add a
        // single entry; the contains checks in each case keep this list free of repeats.
        List<String> messages = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO": {
                    String message = context.getString(R.string.common_permission_storage);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String message = context.getString(R.string.common_permission_camera);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String message = context.getString(R.string.common_permission_install);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.USE_SIP":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.CALL_PHONE":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String message = context.getString(R.string.common_permission_phone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                // On Android 10 (Q) and newer the call-log permissions get their own label; on
                // older versions they share the phone label, which the contains check then keeps
                // from appearing twice.
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    String message;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        message = context.getString(R.string.common_permission_call_log);
                    } else {
                        message = context.getString(R.string.common_permission_phone);
                    }
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String message = context.getString(R.string.common_permission_microphone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS": {
                    String message = context.getString(R.string.common_permission_sensors);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION": {
                    String message;
                    // The label depends on the whole list, not only the current entry:
                    // [ACCESS_BACKGROUND_LOCATION] alone gives the background label, while
                    // [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] gives the plain location
                    // label for both, added once.
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") ||
                            permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        message = context.getString(R.string.common_permission_location);
                    } else {
                        message = context.getString(R.string.common_permission_location_background);
                    }
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    String message;
                    message = context.getString(R.string.common_permission_activity_recognition);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR": {
                    String message;
                    message = context.getString(R.string.common_permission_calendar);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS": {
                    String message = context.getString(R.string.common_permission_contacts);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String message = context.getString(R.string.common_permission_window);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    String message;
                    message = context.getString(R.string.common_permission_notification);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.READ_SMS": {
                    String message = context.getString(R.string.common_permission_sms);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.WRITE_SETTINGS": {
                    String message = context.getString(R.string.common_permission_setting);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
            }
        }
        // Permission names that match no case add nothing, so this is empty when none of them is
        // known here.
        if (!messages.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String s : messages) {
                // The separator goes only between labels; e.g. two labels A and B become "A、B "
                // after the trailing space is added.
                if (builder.length() == 0) {
                    builder.append(s);
                } else {
                    builder.append("、").append(s);
                }
            }
            return context.getString(R.string.common_permission_fail_3, builder.append(" ").toString());
        }
        // Reached when the list was non-empty but no entry matched a case.
        return context.getString(R.string.common_permission_fail_2);
    }

    /**
     * Confirm dismisses the dialog, opens the system permission page for these permissions and
     * then calls onDeniedConfirm; cancel dismisses and calls onDeniedCancel. Both hooks run only
     * for a DenialAwarePermissionCallback and their boolean results are ignored here.
     */
    public void showPermissionDialog(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        // While an earlier dialog is showing, a new denial is dropped: no dialog is shown and
        // neither button hook will fire for this call.
        if (null != locationDialog && locationDialog.isShowing()) {
            return;
        }
        // A fresh dialog replaces the stored reference each time, so only the latest one is
        // checked next time.
        locationDialog = new BottomConfirmDialog(activity);
        locationDialog.show(getDeniedPermissionMessage(activity, permissions),
                activity.getString(R.string.common_permission_goto),
                activity.getString(R.string.cancel),
                bottomConfirmDialog -> {
                    // Dismissed before leaving for the settings screen so the dialog is not still
                    // open on return.
                    bottomConfirmDialog.dismiss();
                    // 跳转到系统的权限设置页面
                    XXPermissions.startPermissionActivity(activity, permissions);
                    if (callback instanceof DenialAwarePermissionCallback) {
                        ((DenialAwarePermissionCallback) callback).onDeniedConfirm(permissions);
                    }
                    return null;
                },
                bottomConfirmDialog -> {
                    bottomConfirmDialog.dismiss();
                    if (callback instanceof DenialAwarePermissionCallback) {
                        ((DenialAwarePermissionCallback) callback).onDeniedCancel(permissions);
                    }
                    return null;
                });
    }

    /**
     * {@link IPermissionInterceptor}
     */
    @Override
    public void deniedPermissionRequest(@NonNull Activity activity,
                                        @NonNull List<String> allPermissions,
                                        @NonNull List<String> deniedPermissions,
                                        boolean doNotAskAgain,
                                        @Nullable OnPermissionCallback callback) {
        // With no callback nothing is shown at all: no dialog, no toast.
        if (callback == null) {
            return;
        }
        // For DenialAwarePermissionCallback, every path below calls onFinish exactly once. Plain callbacks
        // get onDenied and cannot suppress the dialog or the toast.
        boolean denialAware = callback instanceof DenialAwarePermissionCallback;
        // onDeniedHandled returning true skips the dialog and every toast; only onFinish follows.
        if (denialAware) {
            if (((DenialAwarePermissionCallback) callback).onDeniedHandled(deniedPermissions, doNotAskAgain)) {
                ((DenialAwarePermissionCallback) callback).onFinish();
                return;
            }
        } else {
            // A plain callback is told about the denial and the default handling below always
            // continues.
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
        // 权限被永久拒绝
        if (doNotAskAgain) {
            // 显示一个授权对话框
            showPermissionDialog(activity, deniedPermissions, callback);
            // onFinish runs as soon as the dialog is shown, before the user presses a button, so
            // onDeniedConfirm or onDeniedCancel arrive after onFinish.
            if (denialAware) {
                ((DenialAwarePermissionCallback) callback).onFinish();
            }
        } else {
            // A single denied permission stays silent unless it is ACCESS_BACKGROUND_LOCATION,
            // which gets the common_permission_fail_4 toast.
            if (deniedPermissions.size() == 1) {
                String permissionName = deniedPermissions.get(0);
                // Any other single permission returns here without a toast, still calling onFinish
                // for aware callbacks.
                if (!"android.permission.ACCESS_BACKGROUND_LOCATION".equals(permissionName)) {
                    if (denialAware) {
                        ((DenialAwarePermissionCallback) callback).onFinish();
                    }
                    return;
                }
                ToastUtils.show(activity.getString(R.string.common_permission_fail_4));
                if (denialAware) {
                    ((DenialAwarePermissionCallback) callback).onFinish();
                }
            } else {
                // Two or more denied permissions, and also an empty list, land here; an aware
                // callback can suppress the common_permission_fail_1 toast by returning true from
                // onDeniedToast.
                if (denialAware) {
                    if (((DenialAwarePermissionCallback) callback).onDeniedToast(deniedPermissions, doNotAskAgain)) {
                        ((DenialAwarePermissionCallback) callback).onFinish();
                        return;
                    }
                }
                // Shown for plain callbacks and for aware callbacks that did not claim the toast.
                ToastUtils.show(activity.getString(R.string.common_permission_fail_1));
                if (denialAware) {
                    ((DenialAwarePermissionCallback) callback).onFinish();
                }
            }
        }
    }

    /**
     * Runs the library's default finish handling first, then marks the request as no longer in
     * progress.
     */
    @Override
    public void finishPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, boolean skipRequest, @Nullable OnPermissionCallback callback) {
        IPermissionInterceptor.super.finishPermissionRequest(activity, allPermissions, skipRequest, callback);
        // Cleared after the super call, so the flag still reads true while the default finish
        // handling runs.
        mRequestFlag = false;
    }

    /**
     * 启动请求
     */
    @Override
    public void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @Nullable OnPermissionCallback callback) {
        // Runs the library's default launch handling first, which starts the request.
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
        // Set only after the super call returns, so the flag is still false while the default
        // launch handling runs.
        mRequestFlag = true;
    }
}
