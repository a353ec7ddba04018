// Stand-in for FFmpegKit (the bundled native ffmpeg, not served): runs the machine's ffmpeg program
// with the same arguments; without one, every run fails with the exec error.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {
    private static final List<Process> running = new ArrayList<>();

    public static FFmpegSession execute(String command) {
        return executeWithArguments(command.trim().split("\\s+"));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (Exception e) {
            return new FFmpegSession(null, "", e.toString());
        }
        synchronized (running) {
            running.add(process);
        }
        try (InputStream in = process.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            int code = process.waitFor();
            return new FFmpegSession(new ReturnCode(code), out.toString(), null);
        } catch (Exception e) {
            return new FFmpegSession(new ReturnCode(ReturnCode.CANCEL), "", e.toString());
        } finally {
            synchronized (running) {
                running.remove(process);
            }
        }
    }

    public static void cancel() {
        synchronized (running) {
            for (Process p : running) p.destroy();
        }
    }
}
