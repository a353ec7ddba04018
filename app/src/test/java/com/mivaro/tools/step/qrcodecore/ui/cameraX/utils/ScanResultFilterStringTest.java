/*
 * Checks two settings held in the QrScanConfig singleton. initScanConfig decides which decoded
 * strings ScanResultFilterString.filterString keeps, and configScanConfig decides which code types
 * HuaweiScanAnalysis reads. Because the singleton outlives each test, every test sets the values
 * it needs, and the @After method puts back the values the other scan tests expect. NO_CALLBACK
 * returns true from onAnalyzeResult, ignores its other hooks, and is shared with
 * QRCodeGeneratorTest.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.mivaro.tools.step.qrcodecore.ui.cameraX.QrScanConfig;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.HuaweiScanAnalysis;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer.AnalyzeCallback;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan settings: which results the filter keeps, and which code types the decoder reads. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultFilterStringTest {
    private static final ScanResultFilterString FILTER = ScanResultFilterString.INSTANCE;

    @After
    public void defaults() {
        // Without this reset, a test that turns off QR reading would leave later decodes in this
        // JVM returning nothing.
        QrScanConfig.INSTANCE.configScanConfig(true, true, true);
        QrScanConfig.INSTANCE.initScanConfig(true, false, false, false, new String[]{"qr.vendor.example", "qr.vendor.example/"});
    }

    @Test
    public void keepsTheQrHostWithAModelAndDropsTheRest() {
        // The host is listed both bare and with a trailing slash. The second flag is false, so the
        // other host's codes stay off, as the last assertion shows.
        QrScanConfig.INSTANCE.initScanConfig(true, false, false, false, new String[]{"qr.vendor.example", "qr.vendor.example/"});
        assertTrue(FILTER.filterString("https://qr.vendor.example/?id=3&model=r2&x=1"));
        // A StringBuffer is accepted too, and the host may meet the query's '?' with no slash.
        assertTrue(FILTER.filterString(new StringBuffer("https://qr.vendor.example?model=r2")));
        assertFalse("empty model", FILTER.filterString("https://qr.vendor.example/?model=&x=1"));
        assertFalse("no model", FILTER.filterString("https://qr.vendor.example/?id=3"));
        // model=r2 in the path, with no '?', is not a parameter.
        assertFalse("no parameters", FILTER.filterString("https://qr.vendor.example/model=r2"));
        assertFalse("other host", FILTER.filterString("https://other.example/?model=r2"));
        assertFalse("Mi codes off", FILTER.filterString("https://home.mi.com/?p=abc"));
    }

    @Test
    public void miCodesWebCodesAndNoFilter() {
        QrScanConfig.INSTANCE.initScanConfig(true, true, false, false, new String[]{"qr.vendor.example"});
        assertTrue(FILTER.filterString("https://home.mi.com/?p=abc"));
        assertFalse(FILTER.filterString("https://home.mi.com/?p="));
        // An empty 'ap=' neither satisfies the rule nor stops it, because only the parameter named
        // exactly p is read.
        assertTrue("the p parameter, not one ending in p", FILTER.filterString("https://home.mi.com/?ap=&p=abc"));
        assertFalse("the p parameter, not one ending in p", FILTER.filterString("https://home.mi.com/?ap=1&p="));
        // With the last two flags on, any query on either host passes, with or without a model or
        // p parameter.
        QrScanConfig.INSTANCE.initScanConfig(true, true, true, true, new String[]{"qr.vendor.example"});
        assertTrue("any web code of the host", FILTER.filterString("https://qr.vendor.example?id=3"));
        assertTrue("any Mi web code", FILTER.filterString("https://home.mi.com?x=1"));
        // With the first flag off, the filter is off, so even text that is not a URL passes.
        QrScanConfig.INSTANCE.initScanConfig(false, false, false, false, new String[]{"qr.vendor.example"});
        assertTrue("filter off keeps all", FILTER.filterString("plain text"));
    }

    @Test
    public void decoderReadsOnlyTheCodeTypesConfigured() throws Exception {
        Bitmap qr = QRCodeGenerator.INSTANCE.buildQrCodeBitmap("hello", 200, 2, 0xff000000, 0xffffffff);
        // With the first flag off, the QR code is not read, and the result is an empty list rather
        // than a failure.
        QrScanConfig.INSTANCE.configScanConfig(false, true, false);
        assertEquals(List.of(), new HuaweiScanAnalysis().analyzeContent(qr, RuntimeEnvironment.getApplication(), NO_CALLBACK));
        QrScanConfig.INSTANCE.configScanConfig(true, false, false);
        List<AnalysisResult> found = new HuaweiScanAnalysis().analyzeContent(qr, RuntimeEnvironment.getApplication(), NO_CALLBACK);
        assertEquals("hello", found.get(0).getContent());
    }

    /**
     * It is package-private so that QRCodeGeneratorTest, in the same package, can reuse it.
     */
    static final AnalyzeCallback NO_CALLBACK = new AnalyzeCallback() {
        @Override
        public boolean onAnalyzeResult(Bitmap bitmap, List<AnalysisResult> originList, List<AnalysisResult> results) {
            return true;
        }

        @Override
        public void onZoomPreview() {
        }

        @Override
        public void onSizeChange(int width, int height) {
        }
    };
}
