// Stand-in for HMS Core's availability check: HMS is there on Huawei phones.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Build;

public class HuaweiMobileServicesUtil {
    /** 0 when HMS is available, 1 when it is missing. */
    public static int isHuaweiMobileServicesAvailable(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 1;
    }
}
