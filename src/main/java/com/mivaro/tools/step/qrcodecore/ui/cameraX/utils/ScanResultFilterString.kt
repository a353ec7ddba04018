/*
 * Decides whether a scanned code's text passes a filter, judged on the part before the first '?'.
 * The four flags and the host list are shared mutable state that enableFilter sets and each
 * filterString call reads, so a check uses whatever settings the last enableFilter call left. When
 * filtering is off, every result passes. Otherwise parseQrCodeResult accepts a URL ending in one
 * of the listed hosts that carries a non-blank model value. When isFilterMi is set, it also
 * accepts a URL for the fixed host checked in that branch if it carries a non-blank p value. Each
 * web flag accepts its host without checking the parameter.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils

import android.util.Log

object ScanResultFilterString {
    //用于控制扫码过滤规则
    private var isFilterEnable:Boolean=true
    //用于控制扫码过滤规则
    private var isFilterMi:Boolean=false
    //用于控制扫码过滤规则
    private var isFilterWebEnable:Boolean=false
    //用于控制扫码过滤规则
    private var isFilterMiWebEnable:Boolean=false

    /**
     * These are suffixes matched with endsWith. Both forms are listed so that a trailing slash
     * before '?' also matches. enableFilter replaces the whole array.
     */
    private var qrHost:Array<String> = arrayOf("app.vendor.example","app.vendor.example/")

    /**
     * Returns true only for accepted text, and rejects blank text or text without a '?'.
     */
    private fun parseQrCodeResult(strBuffer: StringBuffer): Boolean {
        if (strBuffer.isBlank()) {
            return false
        }

        val qMarkIndex = strBuffer.indexOf("?")
        if (qMarkIndex == -1) {
            return false
        }

        val urlStr = strBuffer.substring(0, qMarkIndex)
        // The match uses endsWith rather than equality, so any scheme or subdomain in front still
        // matches.
        val matchingHost = qrHost.find { urlStr.endsWith(it) }

        return if (matchingHost != null) {
            // When isFilterWebEnable is set, a matching host is accepted whatever the query holds.
            if (isFilterWebEnable){
                //过滤了http
                true
            }else{
                // The search starts at index 0, so it finds the first occurrence of model=
                // anywhere in the buffer.
                val startIdx = strBuffer.indexOf("model=")
                if (startIdx == -1) {
                    false
                } else {
                    val endIdx = strBuffer.indexOf("&", startIdx)
                    val modelValue = if (endIdx == -1) {
                        // 6 is the length of "model=". For "...?model=abc&x=1" the value is abc
                        // and the result is true, while "?model=&x=1" gives a blank value and
                        // false.
                        strBuffer.substring(startIdx + 6)
                    } else {
                        strBuffer.substring(startIdx + 6, endIdx)
                    }
                    modelValue.isNotBlank()
                }
            }
        } else if (isFilterMi){
            //过滤了米家二维码返回值
            if (urlStr.endsWith("home.mi.com") || urlStr.endsWith("home.mi.com/")){
                //过滤了米家http
                if (isFilterMiWebEnable){
                    //过滤了http
                    true
                }else{
                    // The first "p" parameter after the '?' is used and 2 is the length of "p=". As
                    // above, the value ends at the next '&'.
                    val startIdx = if (strBuffer.startsWith("p=", qMarkIndex + 1)) {
                        qMarkIndex + 1
                    } else {
                        // The index is moved one place past the '&' so that startIdx points at p,
                        // just as it does in the first branch.
                        strBuffer.indexOf("&p=", qMarkIndex).let { if (it == -1) -1 else it + 1 }
                    }
                    if (startIdx == -1) {
                        false
                    } else {
                        val endIdx = strBuffer.indexOf("&", startIdx)
                        val pValue = if (endIdx == -1) {
                            strBuffer.substring(startIdx + 2)
                        } else {
                            strBuffer.substring(startIdx + 2, endIdx)
                        }
                        // For "?a=1&p=xy" startIdx lands on p, the value is xy, and the result is
                        // true.
                        pValue.isNotBlank()
                    }
                }
            }else{
                // Any other host is rejected, even when isFilterMi is set.
                false
            }
        }else{
            false
        }
    }

    /**
     * Every argument has a default, so a call that names only some flags resets the rest, and the
     * host list too, to their defaults.
     */
    fun enableFilter(isFilterEnable:Boolean = true,isFilterMi:Boolean = false,isFilterWebEnable:Boolean = false,isFilterMiWebEnable:Boolean = false,qrHost:Array<String> = arrayOf("app.vendor.example","app.vendor.example/")){
        this.isFilterEnable = isFilterEnable
        this.isFilterMi = isFilterMi
        this.isFilterWebEnable = isFilterWebEnable
        this.isFilterMiWebEnable = isFilterMiWebEnable
        this.qrHost = qrHost
    }
    /**
     * Any exception thrown during parsing is printed and counted as a rejection.
     */
    fun filterString(resultSb: StringBuffer): Boolean{
        try {
            Log.d("ScanResultFilterString", "filterString isFilterEnable:$isFilterEnable ,isFilterMi:$isFilterMi ,isFilterWebEnable:$isFilterWebEnable ,isFilterMiWebEnable:$isFilterMiWebEnable")
            return if (isFilterEnable){
                parseQrCodeResult(resultSb)
            }else{
                true
            }
        }catch (e: Exception){
            e.printStackTrace()
            return false
        }

    }

    /**
     * Follows the same rules as the StringBuffer overload, but copies the string into a new
     * StringBuffer first and logs only when filtering is off.
     */
    fun filterString(result: String): Boolean{
        try {
            return if (isFilterEnable){
                parseQrCodeResult(StringBuffer(result))
            }else{
                Log.e("qrdev", "filterString: isFilterEnable:$isFilterEnable ")
                true
            }
        }catch (e: Exception){
            e.printStackTrace()
            return false
        }

    }
}
