/*
 * Appends the tracking task's hashCode and then key to sb and returns the same builder for
 * chaining.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.task.tracking.TrackingTask;

public final class TrackingTaskIdAppender {
    public static StringBuilder appendTaskId(TrackingTask task, StringBuilder sb, String key) {
        sb.append(task.hashCode());
        sb.append(key);
        return sb;
    }
}
