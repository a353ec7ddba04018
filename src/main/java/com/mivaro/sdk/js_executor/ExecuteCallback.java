package com.mivaro.sdk.js_executor;

/** The answer to one JSC.executeMethod call. */
public interface ExecuteCallback {
    void executeSuccess(String data);

    void executeFail(String error);
}
