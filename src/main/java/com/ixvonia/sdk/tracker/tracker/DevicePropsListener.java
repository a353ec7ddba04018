/*
 * Callback contract for device updates. onLatestAllProps delivers a TrackerAwsBean together with
 * full TrackerDeviceProps, and onPropsChanged delivers a changed bean alone. The other two deliver
 * a feature status, or a position tagged with its device id.
 */
package com.ixvonia.sdk.tracker.tracker;

import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus;
import com.ixvonia.sdk.tracker.bean.TrackerAwsBean;
import com.ixvonia.sdk.tracker.bean.TrackerDeviceProps;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition;

import org.jetbrains.annotations.NotNull;

public interface DevicePropsListener {
    void onLatestAllProps(@NotNull TrackerAwsBean aws,@NotNull TrackerDeviceProps props);

    void onPropsChanged(@NotNull TrackerAwsBean value);

    void onDeviceFeatureStatusChanged(@NotNull DeviceFeatureStatus value);

    void onLatestPosition(@NotNull String deviceId,@NotNull DevicePosition bean);

}
