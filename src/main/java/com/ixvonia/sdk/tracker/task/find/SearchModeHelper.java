/*
 * Picks a search step from the latest device position, the user's distance and Bluetooth state,
 * and passes it to a StepListener. updateDevicePosition ignores positions that are not newer than
 * the stored one. It only forwards steps at or above the current one, so the step only rises until
 * reset clears both the step and the stored position. Call setListener first, because without a
 * listener the step is never advanced.
 */
package com.ixvonia.sdk.tracker.task.find;

import com.ixvonia.sdk.tracker.LogHelper;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition;
import com.ixvonia.sdk.tracker.StringBuilderFactory;

public final class SearchModeHelper {

    private static final String TAG = "SearchModeHelper";
    private static final String TYPE_CELL_TOWER = "cellTower";
    private static final long TEN_MINUTES = 600000L;
    /**
     * These limits are compared with the caller's distance argument: cell-tower positions get the
     * wider 1000 limit, all other types get 200.
     */
    private static final double MAX_CELL_DISTANCE = 1000.0;
    private static final double MAX_GPS_DISTANCE = 200.0;

    // 步骤值
    private static final int STEP_POSITION_STALE = 16;
    /**
     * The steps are ordered in gaps of 16 because the branch guards compare them with the current
     * step using < and <=.
     */
    private static final int STEP_CELL_TOWER = 32;
    private static final int STEP_OUT_OF_RANGE = 48;
    private static final int STEP_FIND_NEARBY = 64;

    public interface StepListener{
        /**
         * 步骤更新通知
         * @param currentStep 新的步骤
         * @param isFindNow 新步骤是否与上次步骤相同
         */
        void onStepChanged(int currentStep, boolean isFindNow);
    }

    /**
     * Current step: it starts at 0, only updateDevicePosition raises it, and only reset sets it
     * back to 0.
     */
    private int step = 0;
    private StepListener listener;
    private DevicePosition devicePosition;

    /**
     * 重置步骤
     */
    public final void reset() {
        LogHelper.logDebug(TAG, "reset");
        step = 0;
        this.devicePosition = null;
    }

    public final void setListener(StepListener listener) {
        this.listener = listener;
    }

    public final void updateDevicePosition(DevicePosition info, double distance, boolean isBluetoothOpen) {
        // A null info gives 0, which can never exceed the clamped stored time, so null input
        // always takes the else branch and info is never dereferenced.
        long temp = info != null ? info.getTime() : 0;
        long infoLastTimeMillis = devicePosition != null ? devicePosition.getTime() : 0L;
        // Negative stored times are clamped to 0, so any positive new time is accepted.
        if (infoLastTimeMillis < 0) {
            infoLastTimeMillis = 0L;
        }

        if (temp > infoLastTimeMillis) {
            LogHelper.logDebug(TAG, "updateDevicePosition: 当前时间大于上次时间，更新步骤");
            this.devicePosition = info;
            LogHelper.logDebug(TAG, "switch2SearchMode info: " + info + " mStep: " + step
                + " 距离:" + distance + " 蓝牙:" + isBluetoothOpen);
            // With Bluetooth on, the step goes straight to 64; otherwise the first matching branch
            // below wins, falling back to 64. Example: at step 0 with Bluetooth off, a GPS fix 11
            // minutes old gives 16, and a later fresh cell-tower fix gives 32.
            int tempStep = STEP_FIND_NEARBY;
            if (!isBluetoothOpen) {
                if (info.getTime() + TEN_MINUTES <= System.currentTimeMillis() && step <= STEP_POSITION_STALE) {
                    // 位置已超过10分钟未更新
                    tempStep = STEP_POSITION_STALE;
                } else if (TYPE_CELL_TOWER.equals(info.getType()) && step < STEP_CELL_TOWER) {
                    //当前位置为蜂窝信号时
                    tempStep = STEP_CELL_TOWER;
                } else if (distance > (TYPE_CELL_TOWER.equals(info.getType()) ? MAX_CELL_DISTANCE : MAX_GPS_DISTANCE)
                        && step <= STEP_OUT_OF_RANGE) {
                    LogHelper.logDebug(TAG, "switch2SearchMode 当前位置为GPS信号/WIFI信号，且“用户”距离“设备”100米以外" +
                        " distance: " + distance + "  getMaxDistance:" + (TYPE_CELL_TOWER.equals(info.getType()) ? MAX_CELL_DISTANCE : MAX_GPS_DISTANCE)
                        + "：distance > getMaxDistance(info)：" + (distance > (TYPE_CELL_TOWER.equals(info.getType()) ? MAX_CELL_DISTANCE : MAX_GPS_DISTANCE)));
                    tempStep = STEP_OUT_OF_RANGE;
                } else if (step > STEP_FIND_NEARBY || !(distance >= 0)) {
                    tempStep = 0;
                }
            }
            LogHelper.logDebug(TAG, StringBuilderFactory.create("switch2SearchMode step: ").append(step)
                .append(" tempStep: ").append(tempStep).toString());
            // Lower candidates are dropped so the step never goes backwards; an equal candidate is
            // still reported, with the flag set to true.
            if (listener != null && tempStep >= step) {
                boolean notChanged = (tempStep == step);
                step = tempStep;
                listener.onStepChanged(tempStep, notChanged);
            }
        } else {
            LogHelper.logDebug(TAG, "updateDevicePosition: 当前时间小于上次时间，不更新步骤");
        }

    }

}
