package com.ixvonia.sdk.tracker

import androidx.annotation.Keep

/**
 * The audio play settings that IPetPhone.createDeviceAudioPlay takes; the play itself reads none.
 */
@Keep
class AudioConfig
