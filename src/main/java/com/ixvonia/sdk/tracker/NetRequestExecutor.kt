package com.ixvonia.sdk.tracker

import com.ixvonia.net.NetClient
import com.ixvonia.net.NetClientBuilder
import com.ixvonia.net.config.NetConfigurator

/**
 * Sends a built request with the tracker's net configuration, params as a JSON body.
 */
object NetRequestExecutor {
    @JvmStatic
    fun execute(configurator: NetConfigurator?, builder: NetClientBuilder): NetClient =
        builder.setNetConfig(configurator).build().request(RequestParamsHelper.POST_NORMAL_NO_ENCODE)
}
