/*
 * Forwards tracking commands from native code to the Dart side of the Flutter engine whose channel
 * is on top of a stack. Each EventTrackerPlugin pushes its channel when it attaches and removes it
 * when it detaches. Every command is posted to the main looper, then peeks the top channel and
 * invokes the method of the same name, or does nothing if the stack is empty. Pushes, removals and
 * commands all run on the main looper in posting order, so a command sees the stack as left by the
 * calls posted before it.
 */
package com.mivaro.event_tracker

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import java.util.Stack

class EventTracker {
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val gson: Gson = Gson()
    // Channels of attached engines; the top one receives the calls
    private val channelStack: Stack<MethodChannel> = Stack();

    fun destroy() {
        try {
            handler.post {
                if (channelStack.isNotEmpty()) {
                    channelStack.peek()?.invokeMethod("destroy", null);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun disableUpload() {
        try {
            handler.post {
                if (channelStack.isNotEmpty()) {
                    channelStack.peek()?.invokeMethod("disableUpload", null);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enableUpload() {
        try {
            handler.post {
                if (channelStack.isNotEmpty()) {
                    channelStack.peek()?.invokeMethod("enableUpload", null);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun forceUpload() {
        try {
            handler.post {
                if (channelStack.isNotEmpty()) {
                    channelStack.peek()?.invokeMethod("forceUpload", null);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun popChannel(channel: MethodChannel) {
        handler.post {
            // Removes the detaching engine's channel wherever it stands in the stack.
            channelStack.remove(channel)
        }
    }

    fun pushChannel(channel: MethodChannel) {
        handler.post {
            Log.i("EventTracker", "pushChannel: ${channel}")
            channelStack.push(channel);
        }
    }

    /**
     * Gson serializes by the object's runtime class, so a DefaultEvent sends all of its own
     * fields, not only those declared on IEvent.
     */
    fun trackEvent(event: IEvent) {
        try {
            handler.post {
                if (channelStack.isNotEmpty()) {
                    val pop = channelStack.peek();
                    Log.i("EventTracker", "trackEvent: ${pop}");
                    pop?.invokeMethod("trackEvent", gson.toJson(event));
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: EventTracker? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(EventTracker::class.java) {
            instance ?: EventTracker().also { instance = it }
        }
    }
}
