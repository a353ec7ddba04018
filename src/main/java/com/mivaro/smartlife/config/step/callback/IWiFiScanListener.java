/*
 * Callback for a Wi-Fi scan step that receives the whole list of ScanResult entries in one call,
 * unlike the BLE callback, which gets one device per call. Its DefaultImpls gives empty start,
 * progress and stop bodies. Its onComplete climbs the chain to IProcessListener's empty one.
 */
package com.mivaro.smartlife.config.step.callback;

import android.net.wifi.ScanResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IWiFiScanListener extends IProgressListener {
    @Override
    void onProgress(int progress);

    void onScanResult(@NotNull List<ScanResult> scanResults);

    @Override
    void onScanStart();

    @Override
    void onScanStop(int step);

    /**
     * 使用 DefaultImpls 来通用化实现，所有步骤只需要实现 IWiFiScanListener 就可以
     *
     * 如果单个步骤不想实现某个方法，可以自行重写
     */
    final class DefaultImpls {

        public static void onScanStart(@NotNull IWiFiScanListener $this) {

        }

        public static void onProgress(@NotNull IWiFiScanListener $this, int progress) {

        }

        public static void onScanStop(@NotNull IWiFiScanListener $this, int step) {

        }

        public static void onComplete(@NotNull IWiFiScanListener $this) {
            IProgressListener.DefaultImpls.onComplete($this);
        }
    }
}
