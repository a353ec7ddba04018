/*
 * Provides a test screen for the account SDK, with buttons to log in, log out, log off and look up
 * a region for a uid. Each button records a click event, then starts its call. Login and the
 * region lookup run as coroutines in lifecycleScope and have their exceptions caught by
 * runCatching. Logout and logoff report back through SDK callbacks. Every path writes its outcome
 * into the same tvResult view, so the last call to finish decides what is shown.
 */
package com.mivaro.smartlife.ui2

import android.dreame.module.data.network.service.DreameService
import android.dreame.module.util.alify.AliAuthHelper
import android.dreame.module.view.CommonTitleView

import androidx.lifecycle.lifecycleScope

import com.mivaro.sdk.alify.AliFySdk
import com.mivaro.sdk.alify.callback.IAliLogoutCallback
import com.mivaro.sdk.countly.EventPackHelper
import com.mivaro.smartlife.databinding.ActivityAlifyTestBinding
import com.mivaro.smartlife.ui2.base.BaseActivity
import com.google.gson.JsonObject

import kotlinx.coroutines.launch

class AlifyTestActivity : BaseActivity<ActivityAlifyTestBinding>() {


    override fun initView() {

        binding().titleView.setOnButtonClickListener(object : CommonTitleView.SimpleButtonClickListener() {
            override fun onLeftIconClick() {
                finish()
            }
        })

        // The failure branch ignores errorCode and tips and shows only fixed text, so the SDK's
        // reason never reaches the screen.
        binding().btnLogout.setOnClickListener {
            EventPackHelper.onViewClick("com/dreame/smartlife/ui2/AlifyTestActivity", it)
            AliFySdk.getInstance().logout(object : IAliLogoutCallback {
                override fun onLogoutSuccess() {
                    binding().tvResult.text = "Logout success"
                }

                override fun onLogoutFailed(errorCode: Int, tips: String?) {
                    binding().tvResult.text = ("Logout failed")
                }
            })
        }

        binding().btnLogin.setOnClickListener {
            EventPackHelper.onViewClick("com/dreame/smartlife/ui2/AlifyTestActivity", it)
            // lifecycleScope cancels this coroutine when the activity is destroyed, so a login
            // still in flight never writes to the binding after that.
            lifecycleScope.launch {
                // runCatching turns any exception from reading the fields or from authLogin into
                // the onFailure branch, so the click handler never throws.
                kotlin.runCatching {
                    val code = binding().etCode.text.toString()
                    val region = binding().etCountry.text.toString()
                    AliAuthHelper.authLogin(code, region)
                }.onSuccess {
                    binding().tvResult.text = ("Login success")
                }.onFailure {
                    binding().tvResult.text = ("Login failed")
                }
            }
        }

        // Logoff reuses the logout callback interface, so its success and failure arrive through
        // the same two methods as logout.
        binding().btnLogoff.setOnClickListener {
            EventPackHelper.onViewClick("com/dreame/smartlife/ui2/AlifyTestActivity", it)
            AliFySdk.getInstance().logoff(object : IAliLogoutCallback {
                override fun onLogoutSuccess() {
                    binding().tvResult.text = "Logoff success"
                }

                override fun onLogoutFailed(errorCode: Int, tips: String?) {
                    binding().tvResult.text = ("Logoff failed")
                }
            })
        }

        binding().btnCheck.setOnClickListener {
            EventPackHelper.onViewClick("com/dreame/smartlife/ui2/AlifyTestActivity", it)
            findUidAliRegion()

        }

    }

    private fun findUidAliRegion() {
        lifecycleScope.launch {
            kotlin.runCatching {
                // The uid is read from the etCountry field, the same field the login button sends
                // as the region.
                val params = JsonObject().apply { addProperty("uid", binding().etCountry.text.toString()) }
                DreameService.findUidAliRegion(params)
            }.onSuccess {
                // The string template renders a null body as the text "null" rather than failing.
                binding().tvResult.text = ("${it.body()}")
            }.onFailure {
                binding().tvResult.text = ("Check Failed")
            }
        }
    }

    /**
     * No data is loaded here, because every request starts from a button click in initView.
     */
    override fun initData() {

    }

    override fun observe() {

    }
}
