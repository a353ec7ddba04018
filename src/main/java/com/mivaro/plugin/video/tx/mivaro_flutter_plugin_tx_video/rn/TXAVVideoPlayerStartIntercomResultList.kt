/*
 * Gson type token for parsing a JSON array into a List of CommandResponse despite generic type
 * erasure.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.video.CommandResponse
import com.google.gson.reflect.TypeToken

class TXAVVideoPlayerStartIntercomResultList : TypeToken<List<CommandResponse>>() {}
