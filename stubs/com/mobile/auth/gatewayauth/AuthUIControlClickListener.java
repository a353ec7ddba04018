// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): told of the taps on the auth page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
