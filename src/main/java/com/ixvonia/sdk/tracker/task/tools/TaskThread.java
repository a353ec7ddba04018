package com.ixvonia.sdk.tracker.task.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A worker thread for delayed tasks; each task is pending at most once.
 */
public class TaskThread {
    private HandlerThread thread;
    private Handler handler;

    public synchronized void init(String name) {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Runs task after delayMillis, replacing a pending run of it; dropped when the thread is not running. */
    public synchronized void sendSingleTask(Runnable task, int delayMillis) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    public synchronized void removeTask(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void release() {
        if (thread != null) {
            thread.quitSafely();
        }
        thread = null;
        handler = null;
    }
}
