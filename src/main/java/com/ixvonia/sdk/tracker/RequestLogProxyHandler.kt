/*
 * Acts as a reflective proxy handler that logs each network call and then runs the same method on
 * the object from getTarget(). When the first argument is a NetAdapterData, it also changes the
 * request before it goes out: it sets the Cookie header from CookieUtils and rewrites three
 * currency parameters. It then logs the URL, the headers with the cookie masked, and the
 * parameters as JSON. Errors during logging or rewriting are logged and swallowed, so the real
 * call still goes ahead.
 */
package com.ixvonia.sdk.tracker

import com.google.gson.GsonBuilder
import com.ixvonia.net.adapter.NetAdapterData
import com.ixvonia.net.proxy.BaseRequestProxyHandler
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.util.CookieUtils

import java.lang.reflect.Method

class RequestLogProxyHandler : BaseRequestProxyHandler() {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        var result: Any? = null
        try {
            // An empty args array makes get(0) throw, which the catch below logs before the call
            // is still delegated.
            val arg: Any? = args?.get(0)
            // Also covers a null args array, because the safe call yields null.
            if (arg == null || arg !is NetAdapterData) {
                ("@                                 "+"\n"+
                "/*****************************net request*********************************/"+"\n" +
                "request: ${args?.get(0)}"+"\n" +
                "method:${method?.name}"+"\n" +
                "/***************************************************************************/"+"\n" +
                "                    ").trimIndent().log(
                    LogLevel.INFO,
                    RequestLogProxyHandler::class.java.simpleName
                )
            }else{
                // A new map is created when headers are absent and is assigned back, so the cookie
                // reaches the request; any existing Cookie value is overwritten.
                val headers = arg.headers ?: hashMapOf()
                headers["Cookie"] = CookieUtils.getCookie()
                arg.headers = headers
                // Only an exact "Rp" changes: a currencyType of "Rp" becomes "IDR", while "USD" or
                // null is left as is.
                if (arg.params?.get("currencyType") != null && arg.params?.get("currencyType") == "Rp") {
                    arg.params?.set("currencyType", "IDR")
                }
                if (arg.params?.get("payCurrencyType") != null && arg.params?.get("payCurrencyType") == "Rp") {
                    arg.params?.set("payCurrencyType", "IDR")
                }
                if (arg.params?.get("currencyCode") != null && arg.params?.get("currencyCode") == "Rp") {
                    arg.params?.set("currencyCode", "IDR")
                }
                // Serialized after the rewrites, so the log shows "IDR" rather than "Rp".
                val params = GsonBuilder().create().toJson(arg.params)

                // The session cookie is masked before it reaches the log
                val loggedHeaders = HashMap(headers)
                if (loggedHeaders["Cookie"] != null) {
                    loggedHeaders["Cookie"] = "***"
                }

                val msg = ("@                                 "+"\n"+
                "/*****************************net request*********************************/"+"\n" +
                "request url: ${arg?.url}"+"\n" +
                        "cookie: ${loggedHeaders["Cookie"]}"+"\n"+
                        "headers: ${GsonBuilder().create().toJson(loggedHeaders)}"+"\n" +
                "request params:                     "+"\n" +
                " $params              "+"\n" +
                "method: ${method?.name}"+"\n" +
                "/***************************************************************************/"+"\n" +
                        "                    ").trimIndent()
                
                msg.log(
                    LogLevel.INFO, RequestLogProxyHandler::class.java.simpleName)
            }
        }catch (e: Exception){
            val errorMsg = "request error:${e.message}"
            errorMsg.log(LogLevel.ERROR, RequestLogProxyHandler::class.java.simpleName, e)
        }
        if (args != null) {
            // A null method gives a null result, and exceptions thrown by the target are not
            // caught here.
            result = method?.invoke(getTarget(), *args)
        }else{
            result = method?.invoke(getTarget())
        }
        return result
    }

}
