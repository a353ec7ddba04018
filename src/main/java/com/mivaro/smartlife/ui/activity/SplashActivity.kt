package com.mivaro.smartlife.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivaro.smartlife.databinding.ActivitySplashBinding

/** The launcher: shows the splash screen. */
class SplashActivity : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
