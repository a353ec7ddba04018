package com.mivaro.android.netlibrary.core

/** Marks an observer method that takes a NetType (and optionally a Network) to hear of changes. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NetStatus(val netType: NetType = NetType.AUTO)
