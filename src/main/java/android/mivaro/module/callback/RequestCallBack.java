/*
 * Turns raw network results into callbacks run on the main thread. onResponse decodes the body as
 * UTF-8 and routes HTTP 200 to onSuccess and every other status to onError. onFailure wraps the
 * message in a code/msg JSON object and passes it to onError. Subclasses must implement onError
 * and may override onSuccess.
 */
package android.mivaro.module.callback;

import android.dreame.module.util.LogUtil;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestCallBack {

    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";
    // 统一公司内请求的成功返回码
    public static final int CODE_SUCCESS = 0;
    // 统一公司内请求的失败返回码, 具体网络请求的异常会放在msg参数里
    public static final int CODE_ERROR = -1;

    /**
     * Bound to the main looper, so the posted callbacks run on the UI thread whatever thread calls
     * onResponse or onFailure.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public void onSuccess(String responseStr) {
    }

    public abstract void onError(int code, String msg);

    public void onFailure(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CODE, CODE_ERROR);
            jsonObject.put(KEY_MSG, msg);
        } catch (JSONException e) {
            LogUtil.e("RNNetRequestCallBackV2 onFailure === " + e.getMessage());
            e.printStackTrace();
        }
        // Even if a put above throws, the partly filled JSON object is still posted, so onError
        // always fires.
        mUiHandler.post(() -> onError(CODE_ERROR, jsonObject.toString()));
    }

    public void onResponse(byte[] data, int status, String msg, HashMap<String, ArrayList<String>> headers) {
        String responseString = new String(data, StandardCharsets.UTF_8);

        // 仅HTTP 200视为成功，其余状态码将响应体作为错误回调
        if (status == 200) {
            mUiHandler.post(() -> onSuccess(responseString));
        } else {
            mUiHandler.post(() -> onError(CODE_ERROR, responseString));
        }
    }
}
