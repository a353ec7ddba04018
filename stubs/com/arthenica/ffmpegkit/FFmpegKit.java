// Stand-in for FFmpegKit (the bundled native ffmpeg, not served): runs the machine's ffmpeg program
// with the same arguments; without one, every run fails with the exec error. Its progress lines
// ("size=  2124kB time=00:00:01.04") go to the statistics callback while it runs.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKit {
    private static final Map<Process, Long> running = new HashMap<>();
    private static final Pattern STATS = Pattern.compile("size=\\s*(\\d+)\\S*B time=(\\d+):(\\d+):([\\d.]+)");

    /** Runs the command on its own thread and hands the finished session to the callback. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession(null, "", null);
        new Thread(() -> callback.apply(run(command.trim().split("\\s+"), session.getSessionId()))).start();
        return session;
    }

    public static FFmpegSession execute(String command) {
        return executeWithArguments(command.trim().split("\\s+"));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        return run(arguments, 0);
    }

    private static FFmpegSession run(String[] arguments, long sessionId) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (Exception e) {
            return new FFmpegSession(null, "", e.toString(), sessionId);
        }
        synchronized (running) {
            running.put(process, sessionId);
        }
        try (InputStream in = process.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
                if (b == '\r' || b == '\n') {
                    report(line);
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
            int code = process.waitFor();
            return new FFmpegSession(new ReturnCode(code), out.toString(), null, sessionId);
        } catch (Exception e) {
            return new FFmpegSession(new ReturnCode(ReturnCode.CANCEL), "", e.toString(), sessionId);
        } finally {
            synchronized (running) {
                running.remove(process);
            }
        }
    }

    /** Hands one of ffmpeg's progress lines on as Statistics: time in ms, size in bytes. */
    private static void report(CharSequence line) {
        StatisticsCallback callback = FFmpegKitConfig.statisticsCallback;
        Matcher m = STATS.matcher(line);
        if (callback != null && m.find()) {
            double seconds = (Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60 + Double.parseDouble(m.group(4));
            callback.apply(new Statistics(seconds * 1000, Long.parseLong(m.group(1)) * 1024));
        }
    }

    public static void cancel() {
        synchronized (running) {
            for (Process p : running.keySet()) p.destroy();
        }
    }

    /** Stops the run of one session. */
    public static void cancel(long sessionId) {
        synchronized (running) {
            running.forEach((p, id) -> { if (id == sessionId) p.destroy(); });
        }
    }
}
