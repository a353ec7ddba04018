/*
 * Round-trips text through QRCodeGenerator.buildQrCodeBitmap and
 * HuaweiScanAnalysis.analyzeContent, then checks that empty text ends in an exception whose cause
 * is the scan kit's WriterException.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.HuaweiScanAnalysis;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A QR code generated from text decodes back to it; text that makes no code is refused. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeGeneratorTest {
    @Test
    public void generatedBitmapDecodesBackToItsText() throws Exception {
        // The non-ASCII character makes the round trip also check that the encoding keeps it.
        String text = "https://qr.vendor.example/?model=r2&sn=Ä1";
        Bitmap bitmap = QRCodeGenerator.INSTANCE.buildQrCodeBitmap(text, 240, 4, 0xff000000, 0xffffffff);
        // The bitmap's width is the size that was asked for, 240.
        assertEquals(240, bitmap.getWidth());
        List<AnalysisResult> found = new HuaweiScanAnalysis().analyzeContent(
                bitmap, RuntimeEnvironment.getApplication(), ScanResultFilterStringTest.NO_CALLBACK);
        assertEquals(text, found.get(0).getContent());
    }

    @Test
    public void emptyTextIsRefused() {
        Exception e = assertThrows(Exception.class, () -> QRCodeGenerator.INSTANCE.buildQrCodeBitmap("", 240, 0, 0xff000000, 0xffffffff));
        // Only the cause is pinned down: the generator reports the writer's failure wrapped in
        // another exception.
        assertEquals(com.huawei.hms.hmsscankit.WriterException.class, e.getCause().getClass());
    }
}
