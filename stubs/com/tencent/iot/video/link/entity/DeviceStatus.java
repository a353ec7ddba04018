// Stand-in for Tencent IoT Video's DeviceStatus (a camera's get_device_st answer).
package com.tencent.iot.video.link.entity;

public class DeviceStatus {
    public int status;
    public String type;
    public String quality;

}
