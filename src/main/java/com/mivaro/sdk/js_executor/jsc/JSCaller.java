package com.mivaro.sdk.js_executor.jsc;

import com.facebook.react.bridge.JavaScriptModule;

/** The JS module of an executor's bridge (assets/plugin/RNExecutorBase.jx): runs a bundle's method, answers JSCallee. */
public interface JSCaller extends JavaScriptModule {
    void invoke(String id, String module, String method);
}
