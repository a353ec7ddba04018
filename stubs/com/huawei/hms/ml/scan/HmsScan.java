// Stand-in for Huawei HMS Scan Kit's HmsScan (not served): one decoded code.
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

/**
 * Holds only value, zoom and border; Scan Kit's HmsScan also reports the code type and corner
 * points.
 */
public class HmsScan extends HmsScanBase {
    private final String originalValue;
    private final double zoomValue;
    private final Rect borderRect;

    public HmsScan(String originalValue, double zoomValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.zoomValue = zoomValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public double getZoomValue() {
        return zoomValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }
}
