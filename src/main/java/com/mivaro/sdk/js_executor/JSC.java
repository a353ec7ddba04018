package com.mivaro.sdk.js_executor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactApplicationContext;

/** One headless JS context: a bundle loaded on its own bridge, whose methods can be called. */
public interface JSC {
    void createExecutor(ReactApplicationContext reactApplicationContext, String bundlePath, String initProps, JavaScriptExecutorFactory factory) throws Exception;

    void executeMethod(String module, String method, ExecuteCallback callback);

    boolean isReady();

    void close();

    String getId();
}
