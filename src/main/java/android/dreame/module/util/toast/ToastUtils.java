package android.dreame.module.util.toast;

import android.dreame.module.LocalApplication;
import android.widget.Toast;

/** Short toasts shown from the app's context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String message) {
        Toast.makeText(LocalApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
