// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): one JSON answer of the SDK, read back.
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

public class TokenRet {
    private String code;

    public static TokenRet fromJson(String json) {
        try {
            return new Gson().fromJson(json, TokenRet.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }
}
