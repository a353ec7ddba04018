package com.mivaro.smartlife.ui.activity

import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * A web page screen: loads the url extra, and times how long the page has been on screen since
 * onStart (pageDuration, in ms).
 */
open class WebViewActivity : AppCompatActivity() {
    lateinit var webView: WebView
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        initData()
    }

    open fun initData() {
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun onStart() {
        super.onStart()
        startTime = SystemClock.elapsedRealtime()
    }

    fun pageDuration(): Long = SystemClock.elapsedRealtime() - startTime

    companion object {
        const val EXTRA_URL = "url"
    }
}
