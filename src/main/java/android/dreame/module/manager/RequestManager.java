/*
 * Sends HTTP requests and file uploads through the Flutter bridge service looked up from
 * RouteServiceProvider, instead of making network calls itself. Each public entry point builds an
 * outer map holding a message name and a nested parameter map, then passes it to callRequest. The
 * bridge's result goes through preDisposeResponse, which turns it into exactly one RequestCallBack
 * call. The shorter request overloads delegate to the six-argument one with isForm set to false.
 * No state is kept between calls.
 */
package android.dreame.module.manager;

import android.dreame.module.RouteServiceProvider;
import android.mivaro.module.callback.RequestCallBack;
import android.dreame.module.util.LogUtil;

import com.mivaro.module.service.app.flutter.IFlutterBridgeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RequestManager {

    private static final String MESSAGE_NAME_REQUEST = "request";
    private static final String MESSAGE_NAME_UPLOAD = "upload";

    private static final String REQUEST_PARAMS_KEY_URL = "url";
    private static final String REQUEST_PARAMS_KEY_REQUEST_TYPE = "requestType";
    private static final String REQUEST_PARAMS_KEY_HEADERS = "headers";
    private static final String REQUEST_PARAMS_KEY_DATA = "data";
    private static final String REQUEST_PARAMS_KEY_IS_FORM = "isForm";

    private static final String EXT_KEY_REQUEST_PARAMS = "requestParams";
    private static final String EXT_KEY_MESSAGE_NAME = "messageName";

    private static final String RESPONSE_KEY_CODE = "code";
    private static final String RESPONSE_ERROR_CODE = "-1";
    private static final String RESPONSE_KEY_MESSAGE = "message";
    private static final String RESPONSE_KEY_RESPONSE = "response";
    private static final String RESPONSE_KEY_STATUS_CODE = "statusCode";
    private static final String RESPONSE_KEY_CONTENT_TYPE = "contentType";
    private static final String RESPONSE_KEY_HEADERS = "headers";

    /**
     * A result whose code is the String "-1" is a bridge-reported failure and goes to onFailure
     * with its message. Any other result is unpacked as response bytes, status, content type and
     * header lists for onResponse. A failed cast or a missing status is caught and reported
     * through onError(-1, ...), so callers can tell it apart from onFailure.
     */
    private static void preDisposeResponse(Object result, RequestCallBack requestCallBack) {
        try {
            Map<String, Object> resultMap = (Map<String, Object>) result;
            // A code stored as something other than a String throws here and ends in onError.
            if (RESPONSE_ERROR_CODE.equals((String) resultMap.get(RESPONSE_KEY_CODE))) {
                requestCallBack.onFailure((String) resultMap.get(RESPONSE_KEY_MESSAGE));
                return;
            }
            byte[] response = (byte[]) resultMap.get(RESPONSE_KEY_RESPONSE);
            Integer statusCode = (Integer) resultMap.get(RESPONSE_KEY_STATUS_CODE);
            // A missing status code throws here, so onResponse is only reached with a non-null
            // status.
            Objects.requireNonNull(statusCode);
            String contentType = (String) resultMap.get(RESPONSE_KEY_CONTENT_TYPE);
            HashMap<String, ArrayList<String>> headers = (HashMap<String, ArrayList<String>>) resultMap.get(RESPONSE_KEY_HEADERS);
            requestCallBack.onResponse(response, statusCode, contentType, headers);
        } catch (Exception e) {
            LogUtil.e("preDisposeResponse exception === " + e);
            requestCallBack.onError(-1, e.getMessage());
        }
    }

    public static void request(String url, TYPE requestType, String data, RequestCallBack requestCallBack) {
        request(url, requestType, data, false, null, requestCallBack);
    }

    /**
     * The caller's params are sent as the request parameters under the "upload" message name.
     * Unlike request, no URL is checked.
     */
    public static void uploadFile(Map<String, Object> params, RequestCallBack requestCallBack) {
        IFlutterBridgeService service = RouteServiceProvider.getService(IFlutterBridgeService.class);
        if (service == null) {
            requestCallBack.onFailure("service is null");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(EXT_KEY_MESSAGE_NAME, MESSAGE_NAME_UPLOAD);
        map.put(EXT_KEY_REQUEST_PARAMS, params);

        service.callRequest(map, result -> {
            preDisposeResponse(result, requestCallBack);
            return null;
        });
    }

    public static void request(String url, TYPE requestType, String data, String headers, RequestCallBack requestCallBack) {
        request(url, requestType, data, false, headers, requestCallBack);
    }

    public static void request(String url, TYPE requestType, String data, boolean isForm, String headers, RequestCallBack requestCallBack) {
        IFlutterBridgeService service = RouteServiceProvider.getService(IFlutterBridgeService.class);
        // A null or empty url stops here with onFailure before the bridge is called. requestType
        // is not checked, so a null value throws at name() below.
        if (service == null || url == null || url.isEmpty()) {
            requestCallBack.onFailure("service or interfaceName is null or empty");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_PARAMS_KEY_URL, url);
        requestParams.put(REQUEST_PARAMS_KEY_IS_FORM, isForm);
        // The enum is sent as its name, so TYPE.PUT becomes "PUT".
        requestParams.put(REQUEST_PARAMS_KEY_REQUEST_TYPE, requestType.name());
        // The headers key is left out entirely when no headers are given, while data is always
        // put, even when it is null.
        if (headers != null) {
            requestParams.put(REQUEST_PARAMS_KEY_HEADERS, headers);
        }
        requestParams.put(REQUEST_PARAMS_KEY_DATA, data);
        map.put(EXT_KEY_MESSAGE_NAME, MESSAGE_NAME_REQUEST);
        map.put(EXT_KEY_REQUEST_PARAMS, requestParams);

        service.callRequest(map, result -> {
            preDisposeResponse(result, requestCallBack);
            return null;
        });
    }

    /**
     * These are the only methods the request overloads can send, each passed on by its name()
     * string.
     */
    public enum TYPE {
        POST,
        GET,
        DELETE,
        PUT
    }
}
