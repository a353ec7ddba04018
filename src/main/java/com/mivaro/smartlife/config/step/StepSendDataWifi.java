/*
 * A concrete Wi-Fi data-sending step that takes all of its behaviour from BaseStepSendDataWifi and
 * only reports STEP_SEND_DATA_WIFI as its step name.
 */
package com.mivaro.smartlife.config.step;

import org.jetbrains.annotations.NotNull;

/**
 * 发送Wi-Fi数据步骤
 */
public final class StepSendDataWifi extends BaseStepSendDataWifi {
    @Override
    public @NotNull SmartStepConfig.Step stepName() {
        return SmartStepConfig.Step.STEP_SEND_DATA_WIFI;
    }
}
