// Stand-in for the Xiaohongshu share SDK's XhsShareSdkTools (not served): is the app installed.
package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class XhsShareSdkTools {
    private static final String XHS_PACKAGE = "com.xingin.xhs";

    public static String getXhsPackageName() {
        return XHS_PACKAGE;
    }

    public static boolean isXhsInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(XHS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
