package com.mivaro.smartlife.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactApplication
import com.mivaro.sdk.share.ShareSdk
import com.mivaro.smartlife.databinding.ActivitySplashBinding
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * The launcher: shows the splash screen. It is the Activity of the app's Flutter engines, so their
 * plugins get it and the deep links it receives (the PayPal return), which React Native gets too;
 * its activity results go to the share SDK (the QQ and Weibo answers).
 */
class SplashActivity : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        engines().forEach { it.activityControlSurface.attachToActivity(this) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        engines().forEach { it.activityControlSurface.onNewIntent(intent) }
        val reactHost = (application as ReactApplication).reactNativeHost
        if (reactHost.hasInstance()) reactHost.reactInstanceManager.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareSdk.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        engines().forEach { it.activityControlSurface.detachFromActivity() }
        super.onDestroy()
    }

    private fun engines() = FlutterEngineId.values().mapNotNull { FlutterEngineCache.getInstance().get(it.id) }
}
