/*
 * Appends the task's IMEI and then key to the given builder and returns the same builder for
 * chaining.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.task.find.FindTask;

public final class FindTaskKeyAppender {
    public static StringBuilder appendTaskKey(FindTask task, StringBuilder sb, String key) {
        sb.append(task.getImei());
        sb.append(key);
        return sb;
    }
}
