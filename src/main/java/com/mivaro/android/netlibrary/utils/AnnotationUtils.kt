/*
 * Keeps a map from each registered observer to its public NetStatus-annotated methods that take a
 * NetType, and calls those methods when a network type is posted. registerObserver scans the
 * observer once by reflection and stores the result. post walks every stored entry and filters it
 * by the annotation's type. invoke then runs each match on the main thread through a Handler. The
 * map is the state shared by all callers, and the unregister methods clear it or remove single
 * entries.
 */
package com.mivaro.android.netlibrary.utils

import android.net.Network
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mivaro.android.netlibrary.core.MethodManager
import com.mivaro.android.netlibrary.core.NetStatus
import com.mivaro.android.netlibrary.core.NetType
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap

/**
 * 找注册的类 并且把方法保存起来
 */
object AnnotationUtils {
    private const val TAG = "AnnotationUtils"

    /**
     * 保存所有注册过的类里面的信息
     */
    private val networkMap: ConcurrentHashMap<Any, List<MethodManager>> = ConcurrentHashMap()

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 找到被注册的类及对应的注解！！！重点
     *
     * @param observer
     */
    private fun findAnnotationMethods(observer: Any): List<MethodManager> {
        val methodList: MutableList<MethodManager> = ArrayList()
        // 获取类中所有的方法
        // 会获取到所有继承或者实现的父类or接口的所有public方法
        val methods = observer.javaClass.methods
        for (method in methods) {
            // 得到方法（只要注解为当前的方法）
            val netState = method.getAnnotation(NetStatus::class.java) ?: continue
            //判断方法是否有参数，注解方法需要1个或2个参数
            val paramterType = method.parameterTypes
            if (paramterType.isEmpty()) {
                // registerObserver catches this exception, returns false and stores nothing for
                // the observer.
                throw RuntimeException(method.name + "有且只有一个参数与")
            }
            val typeName: String = paramterType[0].name
            // A one-parameter method is kept only if that parameter is NetType, a two-parameter
            // method gets one entry per NetType parameter, and methods with three or more
            // parameters are skipped.
            when (paramterType.size) {
                1 -> if (typeName == NetType::class.java.name) {
                    methodList.add(MethodManager(paramterType[0], netState.netType, paramterType, method))
                }
                2 -> {
                    if (typeName == NetType::class.java.name) {
                        methodList.add(MethodManager(paramterType[0], netState.netType, paramterType, method))
                    }
                    if (paramterType[1].name == NetType::class.java.name) {
                        methodList.add(MethodManager(paramterType[1], netState.netType, paramterType, method))
                    }
                }
            }
        }
        return methodList
    }

    /**
     * 执行订阅的方法
     *
     * @param methodManager
     * @param observer
     * @param netType
     * @param network
     */
    fun invoke(methodManager: MethodManager, observer: Any, netType: NetType,network: Network?=null) {
        //Handler 反射网络框架修改UI显示
        mHandler.post(Runnable {
            try {
                if(methodManager.paramers.size==1) {
                    methodManager.method.invoke(observer, netType)
                } else if(methodManager.paramers.size==2){
                    // The arguments follow the declared parameter order: a method declared
                    // (NetType, Network) gets (netType, network), any other two-parameter method
                    // gets (network, netType). network is null when post was called without one.
                    if (methodManager.paramers[0] == NetType::class.java) {
                        methodManager.method.invoke(observer, netType,network)
                    } else {
                        methodManager.method.invoke(observer, network,netType)
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 发送数据，通知方法调用！！！注入主逻辑
     * 注册的所有类遍历,type 需要与class 的msg varible 同一个类型
     */
    fun post(netType: NetType,network: Network? = null) {
        for (observer in networkMap.keys) {
            val list = networkMap[observer] ?: continue
            for (methodManager in list) {
                //注解参数类型与定义参数类型一样 并且注解的方法类名与指定的类名一样
                if (methodManager.type.isAssignableFrom(netType.javaClass)) {
                    // An AUTO method receives every posted type, while a WIFI, CMWAP or CMNET
                    // method receives its own type plus NONE. For example, a WIFI method is called
                    // for WIFI and NONE but not for CMNET. A method with any other annotation
                    // value is never called.
                    when (methodManager.netType) {
                        NetType.AUTO -> invoke(methodManager, observer, netType,network)
                        NetType.WIFI -> if (netType === NetType.WIFI || netType === NetType.NONE) {
                            invoke(methodManager, observer, netType,network)
                        }
                        NetType.CMWAP -> if (netType === NetType.CMWAP || netType === NetType.NONE) {
                            invoke(methodManager, observer, netType,network)
                        }
                        NetType.CMNET -> if (netType === NetType.CMNET || netType === NetType.NONE) {
                            invoke(methodManager, observer, netType,network)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 注册所有的网络
     *
     * @param observer
     */
    fun registerObserver(observer: Any): Boolean {
        return try {
            //是否有注解的方法
            val list = findAnnotationMethods(observer)
            //保存注解方法到map
            networkMap[observer] = list
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Log.getStackTraceString(e))
            false
        }
    }

    /**
     * 注销所有Observer
     *
     * @return
     */
    fun unRegisterAll(): Boolean {
        return try {
            if (!networkMap.isEmpty()) {
                networkMap.clear()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Log.getStackTraceString(e))
            false
        }
    }

    /**
     * 注销Observer
     *
     * @param observer
     * @return
     */
    fun unRegisterObserver(observer: Any): Boolean {
        return try {
            if (!networkMap.isEmpty()) {
                networkMap.remove(observer)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Log.getStackTraceString(e))
            false
        }
    }
}
