// Stand-in for Agora RTC's RtcEngine (a native voice engine that a desktop JVM can't load): one engine
// joins one channel on its own word, plays a local file as audio mixing by the clock, and reports
// through its event handler on its own thread. The device on the far side is not rebuilt: a test
// plays it with remoteUserJoined / remoteUserOffline.
package io.agora.rtc2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * At most one engine lives at a time: create shuts down the earlier one, and every callback runs
 * later on that engine's single daemon thread, never inside the call that caused it. Mixing plays
 * no audio; its position is basePosition plus the time since playingSince, capped at the duration,
 * with playingSince at -1 while paused, and a once-a-second tick reports the position or handles
 * the end of a loop.
 */
public class RtcEngine {
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final String logFile;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private long joinedAt;
    private boolean speakerphone;
    private int playoutVolume = 100;

    private String mixingFile;
    private int mixingDuration;
    private int loopsLeft;
    private int basePosition;
    private long playingSince = -1;
    private ScheduledFuture<?> ticker;

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
        logFile = config.mLogConfig != null ? config.mLogConfig.filePath : null;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mEventHandler == null
                || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new Exception("RtcEngine: context, app id and event handler are needed");
        }
        if (current != null) {
            current.shutdown();
        }
        current = new RtcEngine(config);
        current.log("created, app id " + config.mAppId);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.shutdown();
            current = null;
        }
    }

    /** Test hook: the device joins the channel of the current engine. */
    public static void remoteUserJoined(int uid) {
        RtcEngine engine = currentInChannel();
        if (engine != null) {
            engine.post(() -> engine.handler.onUserJoined(uid, engine.elapsed()));
        }
    }

    /** Test hook: the device leaves (reason USER_OFFLINE_QUIT) or drops out of the current channel. */
    public static void remoteUserOffline(int uid, int reason) {
        RtcEngine engine = currentInChannel();
        if (engine != null) {
            engine.post(() -> engine.handler.onUserOffline(uid, reason));
        }
    }

    private static synchronized RtcEngine currentInChannel() {
        return current != null && current.channel != null ? current : null;
    }

    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (worker.isShutdown()) return Constants.ERR_NOT_READY;
        if (channelId == null || channelId.isEmpty()) return Constants.ERR_INVALID_ARGUMENT;
        channel = channelId;
        joinedAt = System.currentTimeMillis();
        int localUid = uid != 0 ? uid : 1 + (int) (Math.random() * Integer.MAX_VALUE - 1);
        log("join " + channelId + " as " + localUid);
        post(() -> handler.onJoinChannelSuccess(channelId, localUid, elapsed()));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        if (mixingFile != null) endMixing(Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        log("leave " + channel);
        channel = null;
        post(handler::onLeaveChannel);
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        int route = enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
        if (channel != null) post(() -> handler.onAudioRouteChanged(route));
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public synchronized int adjustAudioMixingPlayoutVolume(int volume) {
        if (volume < 0 || volume > 100) return Constants.ERR_INVALID_ARGUMENT;
        playoutVolume = volume;
        return 0;
    }

    /** Plays filePath cycle times (-1: until stopped) from startPos ms; the file's length gives the duration. */
    public synchronized int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        if (channel == null || worker.isShutdown()) return Constants.ERR_NOT_READY;
        if (filePath == null || cycle == 0 || cycle < -1 || startPos < 0) return Constants.ERR_INVALID_ARGUMENT;
        if (mixingFile != null) endMixing(Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        int duration = durationOf(new File(filePath));
        if (duration <= 0) {
            log("mixing can't open " + filePath);
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED,
                    Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
            return 0;
        }
        mixingFile = filePath;
        mixingDuration = duration;
        loopsLeft = cycle;
        basePosition = Math.min(startPos, duration);
        playingSince = System.currentTimeMillis();
        log("mixing " + filePath + " (" + duration + " ms, volume " + playoutVolume + ")");
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING,
                Constants.AUDIO_MIXING_REASON_STARTED_BY_USER));
        ticker = worker.scheduleWithFixedDelay(this::tick, 1000, 1000, TimeUnit.MILLISECONDS);
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingFile == null || playingSince < 0) return Constants.ERR_NOT_READY;
        basePosition = position();
        playingSince = -1;
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED,
                Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER));
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingFile == null || playingSince >= 0) return Constants.ERR_NOT_READY;
        playingSince = System.currentTimeMillis();
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING,
                Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER));
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mixingFile == null) return 0;
        endMixing(Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return 0;
    }

    public synchronized int getAudioMixingCurrentPosition() {
        return mixingFile == null ? 0 : position();
    }

    public synchronized int getAudioMixingDuration() {
        return mixingFile == null ? 0 : mixingDuration;
    }

    private synchronized void tick() {
        if (mixingFile == null || playingSince < 0) return;
        int pos = position();
        if (pos < mixingDuration) {
            post(() -> handler.onAudioMixingPositionChanged(pos));
        } else if (loopsLeft == -1 || --loopsLeft > 0) {
            basePosition = 0;
            playingSince = System.currentTimeMillis();
        } else {
            endMixing(Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
        }
    }

    private int position() {
        long played = playingSince < 0 ? 0 : System.currentTimeMillis() - playingSince;
        return (int) Math.min(mixingDuration, basePosition + played);
    }

    private void endMixing(int reason) {
        if (ticker != null) ticker.cancel(false);
        log("mixing ended (" + reason + ") " + mixingFile);
        mixingFile = null;
        playingSince = -1;
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, reason));
    }

    /** A WAV file's length from its header; any other file at 128 kbit/s. 0 when it can't be read. */
    private static int durationOf(File file) {
        // Agora decodes the file itself; this stub only estimates: a WAV header's byte rate at
        // offset 28 divides the bytes after the first 44, so 1,764,000 bytes at 176,400 bytes/s
        // give 10,000 ms, and any other readable file counts 16 bytes per ms.
        if (!file.isFile() || !file.canRead()) return 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[44];
            if (in.read(head) == 44 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE")) {
                long byteRate = le(head, 28);
                if (byteRate > 0) return (int) ((file.length() - 44) * 1000 / byteRate);
            }
        } catch (IOException e) {
            return 0;
        }
        return (int) (file.length() / 16);
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    private void post(Runnable callback) {
        if (!worker.isShutdown()) worker.execute(callback);
    }

    private void shutdown() {
        synchronized (this) {
            if (ticker != null) ticker.cancel(false);
            mixingFile = null;
            channel = null;
        }
        log("destroyed");
        worker.shutdown();
    }

    private void log(String line) {
        if (logFile == null) return;
        File file = new File(logFile);
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
            // the log is best effort, as the engine's own is
        }
    }
}
