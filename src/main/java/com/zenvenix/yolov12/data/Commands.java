/*
 * Gathers the protocol constants for a device link in one holder. Events are numbered 0 through
 * 12, and each has a matching *_KEY string for display or logging. Method names are paired with
 * int values 0 through 9, so a name can be matched to a numeric code. Two-byte command and
 * acknowledgment sequences are kept private and handed out through getters. Detection label names
 * are also kept here. Every member is static, so the singleton INSTANCE carries no state of its
 * own.
 */
package com.zenvenix.yolov12.data;

import org.jetbrains.annotations.NotNull;

public final class Commands {
    /**
     * Each event int is paired with the *_KEY string declared right after it; the ints are
     * consecutive, so a new event should take the next unused number.
     */
    public static final int EVENT_RECEIVED_BROADCAST = 0;
    @NotNull
    public static final String EVENT_RECEIVED_BROADCAST_KEY = "收到设备的广播数据";
    public static final int EVENT_START_STREAM_SUCCESS = 1;
    @NotNull
    public static final String EVENT_START_STREAM_SUCCESS_KEY = "成功开始视频流的传输";
    public static final int EVENT_STREAM_TIMEOUT = 2;
    @NotNull
    public static final String EVENT_STREAM_TIMEOUT_KEY = "视频流中断(超时5秒)";
    public static final int EVENT_RECEIVED_IMAGE = 3;
    @NotNull
    public static final String EVENT_RECEIVED_IMAGE_KEY = "";
    public static final int EVENT_START_STREAM_TIMEOUT = 4;
    @NotNull
    public static final String EVENT_START_STREAM_TIMEOUT_KEY = "10秒内没有收到起流的ACK";
    public static final int EVENT_SPEECH_END = 5;
    @NotNull
    public static final String EVENT_SPEECH_END_KEY = "";
    public static final int EVENT_STOP_STREAM = 6;
    @NotNull
    public static final String EVENT_STOP_STREAM_KEY = "收到视频流已停止通知";
    public static final int EVENT_DETECT_OBJECT = 7;
    @NotNull
    public static final String EVENT_DETECT_OBJECT_KEY = "画面检测到菌斑";
    public static final int EVENT_RECEIVED_FIRST_FRAME = 8;
    @NotNull
    public static final String EVENT_RECEIVED_FIRST_FRAME_KEY = "收到第一帧画面了";
    public static final int EVENT_STREAM_READY = 9;
    @NotNull
    public static final String EVENT_STREAM_READY_KEY = "STREAM_READY";
    public static final int EVENT_DEVICE_SNAPSHOT = 10;
    @NotNull
    public static final String EVENT_DEVICE_SNAPSHOT_KEY = "device_snapshot";
    public static final int EVENT_STREAM_RATE = 11;
    @NotNull
    public static final String EVENT_STREAM_RATE_KEY = "stream_rate";
    public static final int EVENT_DEVICE_STOP = 12;
    @NotNull
    public static final String EVENT_DEVICE_STOP_KEY = "device_stop";

    /**
     * Each method string is followed by its *_VALUE int; the strings are exact method names, so
     * any lookup by name has to match their spelling and case.
     */
    @NotNull
    public static final String METHOD_LOAD_MODEL = "loadModel";
    public static final int METHOD_LOAD_MODEL_VALUE = 0;
    @NotNull
    public static final String METHOD_START_STREAM_KEY = "startStream";
    public static final int METHOD_START_STREAM_VALUE = 1;
    @NotNull
    public static final String METHOD_STOP_STREAM_KEY = "stopStream";
    public static final int METHOD_STOP_STREAM_VALUE = 2;
    @NotNull
    public static final String METHOD_CONFIG_SIZE_KEY = "configSize";
    public static final int METHOD_CONFIG_SIZE_VALUE = 3;
    @NotNull
    public static final String METHOD_SNAPSHOT_ONCE_KEY = "snapshotOnce";
    public static final int METHOD_SNAPSHOT_ONCE_VALUE = 4;
    @NotNull
    public static final String METHOD_SPEECH_KEY = "speech";
    public static final int METHOD_SPEECH_VALUE = 5;
    @NotNull
    public static final String METHOD_SEND_HEART_BEAT = "sendHeartBeat";
    public static final int METHOD_SEND_HEART_BEAT_VALUE = 6;
    @NotNull
    public static final String METHOD_START_RECORD = "startRecord";
    public static final int METHOD_START_RECORD_VALUE = 7;
    @NotNull
    public static final String METHOD_STOP_RECORD = "stopRecord";
    public static final int METHOD_STOP_RECORD_VALUE = 8;
    @NotNull
    public static final String METHOD_ENTER_FACTORY = "enterFactoryMode";
    public static final int METHOD_ENTER_FACTORY_VALUE = 9;

    /**
     * Exists only so the instance getters can be called; all the data it exposes is static.
     */
    @NotNull
    public static final Commands INSTANCE = new Commands();

    /**
     * Order matters: index 0 yields "caries" and index 1 yields "plaque", so any code that turns a
     * class index into a name depends on this order.
     */
    @NotNull
    private static final String[] labels = {"caries", "plaque"};

    /**
     * Each command array is two bytes, and most are followed by the acknowledgment array expected
     * in reply; incoming bytes should be compared by content, for example with Arrays.equals, not
     * by reference.
     */
    @NotNull
    private static final byte[] COMMAND_START_STREAM = new byte[]{0x20, 0x36};
    @NotNull
    private static final byte[] ACK_START_STREAM = new byte[]{0x20, 0x63};

    @NotNull
    private static final byte[] COMMAND_STOP_STREAM = new byte[]{0x20, 0x37};
    @NotNull
    private static final byte[] ACK_STOP_STREAM = new byte[]{0x20, 0x73};

    /**
     * The heartbeat command has no acknowledgment array in this class, and ACK_SNAPSHOT has no
     * matching command here.
     */
    @NotNull
    private static final byte[] COMMAND_SENT_HEART_BEAT = new byte[]{0x20, 0x43};
    @NotNull
    private static final byte[] ACK_SNAPSHOT = new byte[]{0x20, 0x42};

    @NotNull
    private static final byte[] ENTER_FACTORY = new byte[]{0x20, 0x45};

    @NotNull
    private static final byte[] ACK_ENTER_FACTORY = new byte[]{0x20, 0x54};

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private Commands() {
    }

    /**
     * This getter and those below return the stored array itself rather than a copy, so a write
     * into the result changes it for every other caller.
     */
    @NotNull
    public final byte[] getACK_ENTER_FACTORY() {
        return ACK_ENTER_FACTORY;
    }

    @NotNull
    public final byte[] getACK_SNAPSHOT() {
        return ACK_SNAPSHOT;
    }

    @NotNull
    public final byte[] getACK_START_STREAM() {
        return ACK_START_STREAM;
    }

    @NotNull
    public final byte[] getACK_STOP_STREAM() {
        return ACK_STOP_STREAM;
    }

    @NotNull
    public final byte[] getCOMMAND_SENT_HEART_BEAT() {
        return COMMAND_SENT_HEART_BEAT;
    }

    @NotNull
    public final byte[] getCOMMAND_START_STREAM() {
        return COMMAND_START_STREAM;
    }

    @NotNull
    public final byte[] getCOMMAND_STOP_STREAM() {
        return COMMAND_STOP_STREAM;
    }

    @NotNull
    public final byte[] getENTER_FACTORY() {
        return ENTER_FACTORY;
    }

    /**
     * Returns the shared label array; writing into it would change the name that every caller gets
     * for that index.
     */
    @NotNull
    public final String[] getLabels() {
        return labels;
    }
}
