/*
 * Callback for a Bluetooth scan step, adding per-device onScanResult to the progress and process
 * callbacks it inherits. Because these are plain abstract interface methods, an implementing class
 * must still supply every one of them. The nested DefaultImpls gives empty bodies that an
 * implementation can forward to.
 */
package com.mivaro.smartlife.config.step.callback;

import android.bluetooth.BluetoothDevice;

import org.jetbrains.annotations.NotNull;

/**
 * 蓝牙扫描步骤回调
 *
 */
public interface IBleScanCallBack extends IProgressListener {

    @Override
    void onProgress(int progress);

    void onScanResult(@NotNull BluetoothDevice device, @NotNull byte[] data, int rssi,
                      @NotNull String address);

    @Override
    void onScanStart();

    @Override
    void onScanStop(int step);

    /**
     * 使用 DefaultImpls 来通用化实现，所有步骤只需要实现 IBleScanCallBack 就可以
     *
     * 如果单个步骤不想实现某个方法，可以自行重写
     */
    final class DefaultImpls {
        // 可以自定义实现，也可以默认实现
        public static void onScanStart(@NotNull IBleScanCallBack $this) {

        }

        public static void onProgress(@NotNull IBleScanCallBack $this, int progress) {

        }

        public static void onScanStop(@NotNull IBleScanCallBack $this, int step) {

        }

        public static void onComplete(@NotNull IBleScanCallBack $this) {
            // Forwards through IProgressListener to IProcessListener, whose body is empty, so by
            // default completion does nothing.
            IProgressListener.DefaultImpls.onComplete($this);
        }
    }
}
