package com.mivaro.smartlife.config.step

/** The step that sends the Wi-Fi data to the device; each such step names itself. */
abstract class BaseStepSendDataWifi {
    abstract fun stepName(): SmartStepConfig.Step
}
