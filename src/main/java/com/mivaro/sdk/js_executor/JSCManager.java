/*
 * Keeps a process-wide registry of executors, each pairing a JSC with a weak reference to the
 * React context it was made for. A lookup by JSC id returns an executor only while its context is
 * still reachable. Once that context has been collected, the lookup returns null, and a background
 * thread closes the executor and drops it from the list.
 */
package com.mivaro.sdk.js_executor;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JSCManager {
    private static final String TAG = JSCManager.class.getName();
    private static final JSCManager instance = new JSCManager();

    public static String getTag() {
        return TAG;
    }

    /**
     * Copy-on-write so lookups can iterate while other threads add or remove entries, without
     * locking.
     */
    private final List<Executor> executorList = new CopyOnWriteArrayList<>();

    private JSCManager() {
    }

    public static JSCManager getInstance() {
        return instance;
    }

    public void addExecutor(Executor executor) {
        executorList.add(executor);
    }

    public final Executor getExecutor(String id) {
        Executor foundExecutor = null;
        for (Executor executor : executorList) {
            // Only the first executor with a matching id is checked; the loop stops there whether
            // or not it is returned.
            if (executor.jsc != null && executor.jsc.getId().equals(id)) {
                ReactApplicationContext contextRef = null;
                if (Executor.getContextReference(executor) != null) {
                    contextRef = (ReactApplicationContext) Executor.getContextReference(executor).get();
                }
                if (contextRef != null) {
                    foundExecutor = executor;
                } else {
                    // Cleanup runs on a new thread, so the caller gets null at once without
                    // waiting for the bridge to be destroyed.
                    new Thread(() -> {
                        executor.close();
                        JSCManager.getInstance().executorList.remove(executor);
                    }).start();
                }
                break;
            }
        }
        return foundExecutor;
    }

    public void removeExecutor(Executor exector) {
        executorList.remove(exector);
    }

    public  static class Executor {
        /**
         * Weak, so an entry here does not keep the React context alive; close clears it, after
         * which getExecutor treats the executor as gone.
         */
        private Reference<ReactApplicationContext> contextReference;
        public JSC jsc;

        public static Reference getContextReference(Executor executor) {
            return executor.contextReference;
        }

        public Executor(ReactApplicationContext context) {
            contextReference = new WeakReference<>(context);
        }

        /**
         * Errors from closing the JSC are logged and swallowed, and the context reference is
         * cleared in every case; a second call finds jsc already null and skips it.
         */
        public final void close() {
            try{
                if(jsc != null){
                    jsc.close();
                    jsc = null;
                }
            }catch (Exception e){
                Log.d(getTag(), "close: " + e.toString());
            }
            contextReference = null;
        }
    }
}
