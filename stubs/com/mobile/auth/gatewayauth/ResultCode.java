// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): the result codes that the SDK's JSON answers carry.
package com.mobile.auth.gatewayauth;

public class ResultCode {
    /** The auth page is shown; the sign-in itself is still to come. */
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
}
