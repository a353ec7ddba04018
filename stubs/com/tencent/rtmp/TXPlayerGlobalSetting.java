// Stand-in for Tencent LiteAV's TXPlayerGlobalSetting: the flag is kept, but the licence stays refused.
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    private static boolean licenseFlexibleValid;

    public static void setLicenseFlexibleValid(boolean valid) {
        licenseFlexibleValid = valid;
    }

    public static boolean isLicenseFlexibleValid() {
        return licenseFlexibleValid;
    }

    public static void setCacheFolderPath(String path) {
    }
}
