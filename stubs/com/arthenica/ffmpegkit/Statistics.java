// Stand-in for FFmpegKit's Statistics (progress of a running ffmpeg).
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;
    private final long size;

    public Statistics(double time, long size) {
        this.time = time;
        this.size = size;
    }

    public double getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
