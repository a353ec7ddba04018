/*
 * Static helpers that convert between dp and pixels using the application context's display
 * density, and that read string resources through the current activity.
 */
package android.dreame.module.ext;

import android.content.Context;
import android.dreame.module.LocalApplication;
import android.dreame.module.util.ActivityUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 公共扩展方法
 **/
public final class CommonExt {
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28. Returns 0 when no application context is available.
     */
    public static final int dp(float floatValue) {
        Context sAppContext = LocalApplication.getInstance().getApplicationContext();
        if (sAppContext == null) {
            return 0;
        }

        float scale = sAppContext.getResources().getDisplayMetrics().density;
        return (int) (floatValue * scale + 0.5f);
    }

    /**
     * Inverse of dp, with no rounding: 30 px at density 2.0 gives 15.0.
     */
    public static final float px(float floatValue) {
        Context sAppContext = LocalApplication.getInstance().getApplicationContext();
        if (sAppContext == null) {
            return 0f;
        }
        float scale = sAppContext.getResources().getDisplayMetrics().density;
        return floatValue / scale;
    }

    public static final int dp(int intValue) {
        Context sAppContext = LocalApplication.getInstance().getApplicationContext();
        if (sAppContext == null) {
            return 0;
        }

        float scale = sAppContext.getResources().getDisplayMetrics().density;
        return (int) (intValue * scale + 0.5f);
    }

    public static final float px(int intValue) {
        Context sAppContext = LocalApplication.getInstance().getApplicationContext();
        if (sAppContext == null) {
            return 0f;
        }
        float scale = sAppContext.getResources().getDisplayMetrics().density;
        return intValue / scale;
    }

    @NotNull
    public static final String getStringExt(int resId) {
        // Strings resolve through the current activity rather than the application, and an empty
        // string is returned when no activity is current.
        Context currentActivity = ActivityUtil.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            String str = currentActivity.getString(resId);
            if (str != null) {
                return str;
            }
            return "";
        }
        return "";
    }
}
