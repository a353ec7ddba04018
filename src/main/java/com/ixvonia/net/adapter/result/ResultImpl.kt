/*
 * Identity IResult: each method returns its argument unchanged and ignores the tag, so data,
 * errors and progress pass through untouched.
 */
package com.ixvonia.net.adapter.result

import com.ixvonia.net.data.bean.ProgressBean

internal class ResultImpl: IResult {
    override fun rawData(tag: String?,any: Any): Any {
        return any
    }

    override fun parseData(tag: String?,any: Any): Any {
        return any
    }

    override fun error(tag: String?,throwable: Throwable): Throwable {
        return throwable
    }

    override fun progress(tag: String?,progressBean: ProgressBean): ProgressBean {
        return progressBean
    }
}
