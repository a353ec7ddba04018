// Stand-in for Aliyun's number-auth SDK (com.mobile.auth.gatewayauth, a sign-in service, not
// served): told of a tap on a view that the app adds to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
