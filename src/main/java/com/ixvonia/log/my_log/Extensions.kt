package com.ixvonia.log.my_log

/**
 * 判空函数
 * @param o 校验参数
 * @param o1 校验参数
 * @param bothNotNull [o] [o1]均不为空时回调
 */
inline fun <T1, T2> checkNotNull(o: T1?, o1: T2?, bothNotNull: (T1, T2) -> Unit): Boolean {
    // Returns true only when both values were non-null and the callback ran.
    var notNull = false
    if (o != null && o1 != null) {
        bothNotNull(o, o1)
        notNull = true
    }
    return notNull
}
