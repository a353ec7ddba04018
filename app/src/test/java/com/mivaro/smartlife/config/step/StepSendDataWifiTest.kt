package com.mivaro.smartlife.config.step

import org.junit.Assert.assertEquals
import org.junit.Test

/** The Wi-Fi data step names itself through the base step type. */
class StepSendDataWifiTest {
    @Test
    fun namesItselfAsTheSendWifiDataStep() {
        val step: BaseStepSendDataWifi = StepSendDataWifi()
        assertEquals(SmartStepConfig.Step.STEP_SEND_DATA_WIFI, step.stepName())
    }
}
