package com.mivaro.smartlife.ui2.voicecontrol

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Alexa app-to-app linking: TheRouter fills [link] and [name] from the route's extras; the screen
 * shows the name and opens the link in the app that handles it (the Alexa app or a browser).
 */
class AlexaAppToAppActivity : AppCompatActivity() {
    @JvmField
    var link: String? = null

    @JvmField
    var name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlexaAppToAppActivity__TheRouter__Autowired.autowiredInject(this)
        setContentView(TextView(this).apply { text = name })
        val uri = link?.takeIf { it.isNotEmpty() } ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}
