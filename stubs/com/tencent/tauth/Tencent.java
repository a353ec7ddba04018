// Stand-in for the Tencent open SDK (com.tencent.tauth.Tencent, not served): hands a QQ or Qzone
// share to the QQ app by an intent, and reads the app's answer back in onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Extras of the intent sent to QQ, beside the share's own params. */
    public static final String EXTRA_APP_ID = "tencent.app_id";
    public static final String EXTRA_ACTION = "tencent.action";
    /** Extras of QQ's answer: a JSON response, or an error code with its message and detail. */
    public static final String RESULT_RESPONSE = "tencent.response";
    public static final String RESULT_ERROR_CODE = "tencent.error_code";
    public static final String RESULT_ERROR_MESSAGE = "tencent.error_message";
    public static final String RESULT_ERROR_DETAIL = "tencent.error_detail";

    private static boolean permissionGranted;

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "publishToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private void send(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", null));
            return;
        }
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        // The share goes out as an ACTION_SEND intent to the QQ package with these stub-defined
        // extras, unlike the Tencent SDK, which opens QQ through its own mqqapi URI scheme.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_ACTION, action);
        // Local images reach QQ as content URIs of the app's FileProvider, readable by QQ.
        List<String> paths = new ArrayList<>();
        // Every String or ArrayList param is scanned, so any value that is an absolute path to an
        // existing file is attached, not only the SDK's image keys.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                paths.add((String) value);
            } else if (value instanceof ArrayList) {
                for (Object item : (ArrayList<?>) value) {
                    paths.add(String.valueOf(item));
                }
            }
        }
        for (String path : paths) {
            if (!path.startsWith("/") || !new File(path).isFile()) {
                continue;
            }
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, authority, new File(path));
            } catch (IllegalArgumentException outsideProviderPaths) {
                continue;
            }
            if (intent.getClipData() == null) {
                intent.setClipData(ClipData.newRawUri("image", uri));
            } else {
                intent.getClipData().addItem(new ClipData.Item(uri));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands QQ's answer to a share to listener; false when requestCode is no share's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        // The answer is read from this stub's own extras, which the Tencent SDK does not use: a
        // nonzero code or a missing response gives onError, and unreadable JSON gives code -4.
        int code = data.getIntExtra(RESULT_ERROR_CODE, 0);
        String response = data.getStringExtra(RESULT_RESPONSE);
        if (code != 0 || response == null) {
            listener.onError(new UiError(code, data.getStringExtra(RESULT_ERROR_MESSAGE),
                    data.getStringExtra(RESULT_ERROR_DETAIL)));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "unreadable response", response));
        }
        return true;
    }
}
