/*
 * Appends the task's hashCode and then key to the given builder and returns that same builder for
 * chaining.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.task.find.FindTask;

public final class FindTaskIdAppender {
    public static StringBuilder appendTaskId(FindTask task, StringBuilder sb, String key) {
        sb.append(task.hashCode());
        sb.append(key);
        return sb;
    }
}
