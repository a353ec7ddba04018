// Stand-in for FFmpegKit's FFmpegSession: the outcome of one ffmpeg run.
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps only the id, exit code, combined output and failure text of a run, while FFmpegKit's own
 * session also holds the command, state and timing.
 */
public class FFmpegSession {
    private static final AtomicLong nextId = new AtomicLong(1);
    private final long sessionId;
    private final ReturnCode returnCode;
    private final String output;
    private final String failStackTrace;

    FFmpegSession(ReturnCode returnCode, String output, String failStackTrace) {
        this(returnCode, output, failStackTrace, nextId.getAndIncrement());
    }

    FFmpegSession(ReturnCode returnCode, String output, String failStackTrace, long sessionId) {
        this.sessionId = sessionId;
        this.returnCode = returnCode;
        this.output = output;
        this.failStackTrace = failStackTrace;
    }

    public long getSessionId() {
        return sessionId;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    public String getAllLogsAsString() {
        return output;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
