/*
 * Logs every lifecycle event of the observed owner and stops the video stream through
 * DataStreamProcessHelper on ON_DESTROY. All other events only log.
 */
package com.zenvenix.yolov12.udp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zenvenix.yolov12.util.DataStreamProcessHelper
import com.zenvenix.yolov12.util.Loger

class ActivityObserver private constructor(): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Loger.d("ActivityObserver","onStateChanged owner = ${source.javaClass.simpleName}, event = ${event.name}")

        when(event){
            Lifecycle.Event.ON_CREATE ->{

            }
            Lifecycle.Event.ON_START ->{

            }
            Lifecycle.Event.ON_RESUME ->{

            }
            Lifecycle.Event.ON_PAUSE ->{

            }
            Lifecycle.Event.ON_STOP ->{

            }
            Lifecycle.Event.ON_DESTROY ->{
                // This runs once for each destroyed owner, so every owner observed by this
                // instance triggers its own stop call.
                DataStreamProcessHelper.stopVideoStream()
            }
            Lifecycle.Event.ON_ANY ->{

            }
        }
    }

    companion object {
        /**
         * The single instance is created eagerly, so every owner registered through instance()
         * shares this one observer.
         */
        private val instance: ActivityObserver = ActivityObserver()
        fun instance(): ActivityObserver {
            return instance
        }
    }
}
