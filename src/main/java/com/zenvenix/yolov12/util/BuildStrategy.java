package com.zenvenix.yolov12.util;

import com.zenvenix.yolov12.data.DetectionObject;

/** What a build type shows and keeps: the label of a detection, the rate tip, saved snapshots. */
public interface BuildStrategy {
    String text(DetectionObject detect);

    String videoTip(int frameRate, String dataSize);

    boolean getSaveSnapshot();
}
