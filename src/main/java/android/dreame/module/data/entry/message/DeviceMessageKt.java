/*
 * Defines two integer message type codes: 0 for normal, 1 for error.
 */
package android.dreame.module.data.entry.message;

public final class DeviceMessageKt {
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_NORMAL = 0;
}
