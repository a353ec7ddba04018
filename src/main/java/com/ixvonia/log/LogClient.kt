/*
 * Holds logging settings in one shared LogClient and passes log and close calls on to an
 * ILogAdapter. Callers chain the setters, since each returns the same instance, and then call
 * build. Build keeps the application context and creates the adapter by reflection. Until build
 * runs, log and close do nothing and getContext throws.
 */
package com.ixvonia.log

import android.content.Context
import android.util.ArrayMap

class LogClient {
    private val configs = ArrayMap<Any, Any>()
    private var context: Context? = null
    internal var tag: String? = null
    internal var logLevel: Int? = null
    private var adapter: ILogAdapter? = null
    internal var encrypt: Boolean? = null
    internal var maxDay = 15
    /**
     * Default is 50 MB in bytes (50 * 1024 * 1024); the size setters take megabytes.
     */
    internal var logSize = 52428800L
    internal var totalSize = 209715200L
    internal var showThread: Boolean? = null
    internal var filePath: String? = null


    fun filePath(filePath: String?): LogClient {
        this.filePath = filePath
        return this
    }


    fun tag(tag: String): LogClient {
        this.tag = tag
        return this
    }

    fun showThread(showThread: Boolean?): LogClient {
        this.showThread = showThread
        return this
    }

    fun encryptSwitch(switch: Boolean): LogClient {
        this.encrypt = switch
        return this
    }

    fun logLevel(logLevel: Int?): LogClient {
        this.logLevel = logLevel
        return this
    }

    fun maxDay(maxDay: Int): LogClient {
        this.maxDay = maxDay
        return this
    }

    // size is given in MB
    fun logSize(logSize: Long): LogClient {
        // Converts megabytes to bytes in Long arithmetic, e.g. 10 becomes 10485760.
        this.logSize = logSize * 1024 * 1024
        return this
    }

    // size is given in MB
    fun totalSize(totalSize: Long): LogClient {
        this.totalSize = totalSize * 1024 * 1024
        return this
    }

    internal fun getContext() : Context {
        // Throws NullPointerException if build has not been called.
        return context!!
    }

    private fun putConfig(key: Any, value: Any): LogClient {
        configs[key] = value
        return this
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun build(context: Context) {
        // Keeps the application context, so an activity passed in is not held by the shared
        // instance.
        this.context = context.applicationContext

        if (adapter == null) {
            // the default adapter is loaded by reflection
            val implClassName = "com.ixvonia.log.direct_log.LogAdapterImpl"
            // Throws ClassNotFoundException if the class is absent, or ClassCastException if it is
            // not an ILogAdapter.
            adapter = Class.forName(implClassName).newInstance() as ILogAdapter
        }
    }

    internal fun log(level: Int, tag: String?, msg: String?, tr: Throwable?) {
        adapter?.log(level, tag, msg, tr)
    }

    internal fun close() {
        adapter?.close()
    }

    companion object {
        /**
         * Every caller gets the same LogClient, created once by SingletonHolder.
         */
        val instance: LogClient = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder: LogClient = LogClient()
    }

}
