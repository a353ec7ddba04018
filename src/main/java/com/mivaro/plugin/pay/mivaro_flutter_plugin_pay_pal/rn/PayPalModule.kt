/*
 * Exposes PayPal checkout and goods calls to React Native JavaScript by forwarding each request to
 * PayPalSDK or PayPalCheckoutManager and answering through the JavaScript callback. initialize
 * sets up the manager with a client ID. payWithParams starts checkout in the current activity and,
 * once checkout has started, parks the callback in returnCallbacks keyed by payOrderNo. The result
 * returns as a new intent: onNewIntent passes it to completeAuthChallenge, answers the callback
 * stored for the returned payId, then cancels and clears the rest.
 */
package com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.rn

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.PayPalCheckoutManager
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.PayPalSDK
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule

// NativeCallBack回调意义如下
//getGoodsInfo 商品详情
//createOrder 创建订单
//payWithParams 支付
class PayPalModule(private val reactContext:ReactApplicationContext) :ReactContextBaseJavaModule(reactContext), ActivityEventListener{
    private val MODULE_NAME = "PayPalModule"
    private val TAG = "PayPalModule"
    private val apiSdk = PayPalSDK
    /**
     * Pending payment callbacks keyed by payOrderNo; a second payment with the same payOrderNo
     * replaces the earlier entry.
     */
    private var returnCallbacks: MutableMap<String, Callback> = mutableMapOf()
    /**
     * Created on first use, then shared by initialize, payWithParams and onNewIntent, so all three
     * work on the same instance.
     */
    private val payPalCheckoutManager: PayPalCheckoutManager by lazy { PayPalCheckoutManager() }

    override fun getName(): String {
        return MODULE_NAME
    }

    override fun initialize() {
        super.initialize()
        // This registration is what routes the payment return intent to onNewIntent;
        // onCatalystInstanceDestroy undoes it.
        reactContext.addActivityEventListener(this)
    }

    /**
     * Activity results are only logged; the payment outcome is read in onNewIntent instead.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "activity:$activity , requestCode:$requestCode , resultCode:$resultCode , data:$data")
    }

    override fun onCatalystInstanceDestroy() {
        reactContext.removeActivityEventListener(this)
        super.onCatalystInstanceDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        val uri = intent?.data
        LogUtils.d(TAG, "intent:$intent , intent.data:$uri")
        if (intent != null){
            payPalCheckoutManager.completeAuthChallenge(intent){isSuccess , payId , result ->
                val callback = returnCallbacks.remove(payId)
                val writeNativeMap = WritableNativeMap()
                // Both fields are copied to JavaScript whether or not the payment succeeded.
                val payOrderNo = result["payOrderNo"]
                val payerID = result["payerID"]
                writeNativeMap.putString("payOrderNo",payOrderNo)
                writeNativeMap.putString("payerID",payerID)
                // If payId was never parked or was already answered, no callback is found and
                // nothing is invoked.
                callback?.invoke(isSuccess,writeNativeMap)
                try{
                    // Only the returned payId gets a real result, so every other waiting payment
                    // is told it was cancelled. For example, with A and B parked and payId A
                    // returned, A gets (isSuccess, map) and B gets (false, "cancel").
                    returnCallbacks.forEach { entry ->
                        entry.value.invoke(false,"cancel")
                    }
                    returnCallbacks.clear()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    @ReactMethod
    fun getGoodsInfo(params:ReadableMap,callback: Callback){
        try{
            // 将ReadableMap转换为Map以便传递给apiSdk
            val paramsMap = params.toHashMap()
            apiSdk.getGoodsDuration(paramsMap as Map<String, Any>) { result ->
                if (result != null){
                    // Only whether a result arrived is reported; its content is dropped and the
                    // message is empty.
                    callback.invoke(true,"")

                } else {
                    callback.invoke(false,"")
                }
            }
        }catch (e:Exception){
            Log.e(TAG, "Error in getGoodsInfo", e)
            callback.invoke(false,"")
        }
    }

    @ReactMethod
    fun createOrder(params:ReadableMap,callback: Callback){
        try{
            // 将ReadableMap转换为Map以便传递给apiSdk
            val paramsMap = params.toHashMap()
            apiSdk.createOrder(paramsMap as Map<String, Any>) { result ->
                if (result != null){
                    // Unlike getGoodsInfo, this passes the result to JavaScript as its toString
                    // text.
                    callback.invoke(true,result.toString())

                } else {
                    callback.invoke(false,"")
                }
            }
        }catch (e:Exception){
            Log.e(TAG, "Error in createOrder", e)
            callback.invoke(false,"")
        }
    }

    @ReactMethod
    fun getGoodList(params: String,callback: Callback) {
        try {
            apiSdk.getProductsInfo(params) { code, data ->
                if (code == 0){
                    callback.invoke(true,data)
                } else {
                    callback.invoke(false,"获取商品列表失败")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in getGoodList", e)
            callback.invoke(false,"获取商品列表失败: ${e.message}")
        }
    }

    @ReactMethod
    fun initialize(params: ReadableMap, callback: Callback) {
        // A missing clientID becomes an empty string, which skips initialization. urlScheme
        // defaults to "mova" and isSandbox defaults to false.
        val clientId = if (params.hasKey("clientID")) params.getString("clientID") ?: "" else ""
        val urlScheme = if (params.hasKey("urlScheme")) params.getString("urlScheme") ?: "mova" else "mova"
        val isSandbox = if (params.hasKey("isSandbox")) params.getBoolean("isSandbox") else false
        val context = reactApplicationContext

        if (context != null && clientId.isNotEmpty()) {
            val initResult = payPalCheckoutManager.initializePayPal(
                clientId, context, urlScheme, isSandbox
            )
            if (initResult) {
                callback.invoke(true,"初始化成功")
            } else {
                callback.invoke(false,"初始化失败")
            }
            Log.d(TAG, "initPayPal called with clientID: $clientId")
        } else {
            Log.e(TAG, "ReactApplicationContext is null")
            callback.invoke(false, "ReactApplicationContext is null")
        }
    }

    @ReactMethod
    fun payWithParams(params: ReadableMap, callback: Callback) {
        try {
            // payOrderNo is required, and a missing orderID is sent as "0".
            val payOrderNo = if (params.hasKey("payOrderNo")) params.getString("payOrderNo") else null
            val orderID = if (params.hasKey("orderID")) params.getString("orderID") else null
            val currentActivity = getCurrentActivity()
            if (currentActivity != null && payOrderNo != null) {
                // The block reports whether checkout started. On true, the callback stays
                // unanswered until onNewIntent delivers the result; on false, it is answered at
                // once with msg.
                payPalCheckoutManager.payWith(currentActivity, payOrderNo, orderID ?: "0") { code, msg ->
                    if (code) {
                        returnCallbacks[payOrderNo] = callback
                    } else {
                        callback.invoke(false, msg)
                    }
                }
            } else {
                Log.e(TAG, "Current activity is null")
                callback.invoke(false, "Current activity is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in payWithParams", e)
            callback.invoke(false, e.message.toString())
        }
    }


    /**
     * Emits a named event with params to JavaScript listeners through RCTDeviceEventEmitter.
     */
    private fun sendEvent(eventName: String, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

}
