/*
 * Appends the positioning task's hashCode and then key to sb and returns that same builder.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionTask;

public final class TaskIdAppender {
    public static StringBuilder appendTaskId(AccuracyPositionTask task, StringBuilder sb, String key) {
        sb.append(task.hashCode());
        sb.append(key);
        return sb;
    }
}
