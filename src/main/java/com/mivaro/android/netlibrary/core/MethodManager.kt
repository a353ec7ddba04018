package com.mivaro.android.netlibrary.core

import java.lang.reflect.Method

/** One @NetStatus method of an observer: its NetType parameter's class, the subscribed type. */
class MethodManager(val type: Class<*>, val netType: NetType, val paramers: Array<Class<*>>, val method: Method)
