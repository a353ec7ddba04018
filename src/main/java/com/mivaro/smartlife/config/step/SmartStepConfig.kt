package com.mivaro.smartlife.config.step

/** The steps of the smart-connect flow. */
object SmartStepConfig {
    enum class Step {
        STEP_SEND_DATA_WIFI
    }
}
