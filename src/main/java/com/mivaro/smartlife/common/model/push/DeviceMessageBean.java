/*
 * A plain bean with a device id and name, both null until set; being Serializable, it can travel
 * whole as an Intent or Bundle extra.
 */
package com.mivaro.smartlife.common.model.push;

import java.io.Serializable;

/** The device that a device push message is about. */
public class DeviceMessageBean implements Serializable {
    private String deviceId;
    private String deviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
