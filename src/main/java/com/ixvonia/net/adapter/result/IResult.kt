package com.ixvonia.net.adapter.result

import com.ixvonia.net.data.bean.ProgressBean

/**
 * Hooks that NetClient runs on each result, keyed by the request url: the raw reply, the parsed
 * reply, an error and a download progress. ResultImpl passes each through; a
 * BaseResultProxyHandler may wrap it through ProxyFactory.
 */
interface IResult {
    fun rawData(tag: String?, any: Any): Any

    fun parseData(tag: String?, any: Any): Any

    fun error(tag: String?, throwable: Throwable): Throwable

    fun progress(tag: String?, progressBean: ProgressBean): ProgressBean
}
