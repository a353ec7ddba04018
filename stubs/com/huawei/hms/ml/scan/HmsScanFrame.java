// Stand-in for Huawei HMS Scan Kit's HmsScanFrame (not served): a camera frame or a bitmap to decode.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

public class HmsScanFrame {
    private YuvImage yuvImage;
    private Bitmap bitmap;

    public HmsScanFrame(YuvImage yuvImage) {
        this.yuvImage = yuvImage;
    }

    public HmsScanFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public YuvImage getYuvImage() {
        return yuvImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
