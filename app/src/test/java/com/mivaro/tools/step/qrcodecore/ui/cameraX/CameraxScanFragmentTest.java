/*
 * Runs CameraxScanFragment inside a FragmentActivity on Robolectric's camera2 shadows and drives
 * its analysis by hand. openScanScreen registers one back camera, grants the camera permission and
 * adds the fragment. It then waits until ShadowImageAnalysis has captured the analyzer the
 * fragment installs, so tests can call analyze with frames from qrFrame and read what the fragment
 * reported into scanned and touched. instrumentedPackages covers androidx.camera.core because
 * Robolectric applies shadows only to instrumented classes. closeScanScreen destroys the activity
 * and waits for the camera provider to shut down, so each test starts without a bound camera.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.api.OnScanResultCallback;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.GraphicOverlay;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The scan screen in a host Activity, CameraX on Robolectric's camera, and a frame handed to its analyzer. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.camera.core", shadows = CameraxScanFragmentTest.ShadowImageAnalysis.class)
public class CameraxScanFragmentTest {
    /**
     * Its host part is the entry passed to initScanConfig below.
     */
    private static final String CODE = "https://app.vendor.example/?model=r2";

    /** The camera hands frames to the analyzer that the fragment sets; the test keeps it to hand its own. */
    @Implements(ImageAnalysis.class)
    public static class ShadowImageAnalysis {
        /**
         * Static because the test cannot reach the shadow instance; each new analyzer replaces the
         * earlier one.
         */
        static ImageAnalysis.Analyzer analyzer;

        @Implementation
        protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
            ShadowImageAnalysis.analyzer = analyzer;
        }
    }

    /**
     * Kept so closeScanScreen can take the activity through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> host;
    private final List<String> scanned = new ArrayList<>();
    private final List<String> touched = new ArrayList<>();

    /** The scan screen in a host Activity, with camera permission and a back camera (zoom up to 4x). */
    private CameraxScanFragment openScanScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        // Four sizes, each offered in the three formats that outputSizes registers, give CameraX
        // sizes to choose from.
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                outputSizes(new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240)));
        // Camera "0" is the only camera, which camera() relies on when it reads index 0.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
        QrScanConfig.INSTANCE.initScanConfig(true, false, false, false, new String[]{"app.vendor.example/"});
        QrScanConfig.INSTANCE.setShowOneGuideArrow();

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // 60 is the top offset that the flash-icon geometry in the torch test is worked out from.
        CameraxScanFragment fragment = CameraxScanFragment.Companion.newInstance(60, true);
        fragment.setResultCallback(new OnScanResultCallback() {
            @Override
            public void onScanTouchSuccess(String content) {
                touched.add(content);
            }

            @Override
            public void onScanQRCodeSuccess(List<String> originList, List<String> results) {
                scanned.addAll(results);
            }
        });
        // commitNow attaches the fragment synchronously, so its view and camera set-up begin
        // before the analyzer is awaited.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        awaitAnalyzer();
        return fragment;
    }

    @After
    public void closeScanScreen() throws Exception {
        host.pause().stop().destroy();
        // Blocks until the provider has shut down, so the next test binds from a clean state.
        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().shutdownAsync().get();
    }

    private static void awaitAnalyzer() throws InterruptedException {
        // Cleared first so an analyzer left from an earlier binding cannot satisfy the wait.
        ShadowImageAnalysis.analyzer = null;
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round.
        for (int i = 0; i < 100 && ShadowImageAnalysis.analyzer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the camera was set up with an analyzer", ShadowImageAnalysis.analyzer);
    }

    @Test
    public void frameWithQrCodeReachesTheCallbackAndATapOnItsArrowToo() throws Exception {
        CameraxScanFragment fragment = openScanScreen();
        // A 480x640 portrait frame with the whole code at its centre.
        ShadowImageAnalysis.analyzer.analyze(qrFrame(CODE, 480, 640, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(CODE), scanned);

        // the code sits at the frame's centre; the overlay shows the frame centre-cropped
        GraphicOverlay overlay = fragment.requireView().findViewById(
                com.mivaro.smartlife.sdk.qrcodecore_camerax.R.id.graphic_overlay);
        // Drawn once into an off-screen bitmap of the overlay's size, so its draw code has run
        // before the tap is dispatched.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        // The overlay's centre is where the centre-cropped code lands.
        tap(overlay, overlay.getWidth() / 2f, overlay.getHeight() / 2f);
        assertEquals(List.of(CODE), touched);
    }

    @Test
    public void aResultHoldsTheScanUntilItIsStartedAgain() throws Exception {
        CameraxScanFragment fragment = openScanScreen();
        ImageAnalysis.Analyzer first = ShadowImageAnalysis.analyzer;
        first.analyze(qrFrame(CODE, 480, 640, false));
        // The second frame adds nothing: after a result the fragment holds the scan, so only one
        // value is recorded.
        first.analyze(qrFrame(CODE, 480, 640, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scanned.size());

        // Restarting sets a new analyzer, which is awaited before the next frame is sent.
        fragment.startSpotAndShowRect();
        awaitAnalyzer();
        ShadowImageAnalysis.analyzer.analyze(qrFrame(CODE, 480, 640, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, scanned.size());
    }

    @Test
    public void theFlashIconSwitchesTheTorch() throws Exception {
        CameraxScanFragment fragment = openScanScreen();
        GraphicOverlay overlay = fragment.requireView().findViewById(
                com.mivaro.smartlife.sdk.qrcodecore_camerax.R.id.graphic_overlay);
        // a 320x470 view, top offset 60: the frame is 55..265 x 60..270, the icon ends 30dp above its bottom
        tap(overlay, 160, 238);
        settle();
        // The torch changes through the camera's threads, hence settle() before its state is read;
        // a second tap on the same spot turns it off.
        assertEquals(Integer.valueOf(TorchState.ON), camera().getTorchState().getValue());
        tap(overlay, 160, 238);
        settle();
        assertEquals(Integer.valueOf(TorchState.OFF), camera().getTorchState().getValue());
    }

    // lets the camera's threads and the main looper finish what a call started
    private static void settle() throws InterruptedException {
        // 20 rounds of 20 ms, about 400 ms in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void tap(GraphicOverlay overlay, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share a down time and are 50 ms apart: a plain tap at one point.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static CameraInfo camera() throws Exception {
        return ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
                .getAvailableCameraInfos().get(0);
    }

    @Test
    public void aCodeSeenButNotReadZoomsTheCameraIn() throws Exception {
        openScanScreen();
        // blankCentre keeps the code's corner patterns but whitens its middle, so a code is seen
        // but cannot be read.
        ShadowImageAnalysis.analyzer.analyze(qrFrame(CODE, 480, 640, true));
        settle();
        assertEquals(List.of(), scanned);
        // No result, and the camera is zoomed to a linear zoom of 0.03, within 0.001.
        assertEquals(0.03f, camera().getZoomState().getValue().getLinearZoom(), 0.001f);
    }

    // internal formats: BLOB (JPEG), PRIVATE, YUV_420_888
    private static android.hardware.camera2.params.StreamConfigurationMap outputSizes(Size... sizes) {
        StreamConfigurationMapBuilder builder = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            builder.addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(0x23, size);
        }
        return builder.build();
    }

    /** A YUV_420_888 frame whose luminance plane shows a QR code of the text at its centre, or its corners alone. */
    static ImageProxy qrFrame(String text, int width, int height, boolean blankCentre) throws Exception {
        // ZXing scales the code up to the requested 300x300 pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] luma = new byte[width * height];
        // With a 300-wide matrix in a 480x640 frame, left is 90 and top is 170, which centres the
        // code.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                // Pixels fewer than 60 from the centre on both axes form a 119x119 square; at
                // 480x640 it spans x 181..299 and y 261..379.
                boolean centre = Math.abs(x - width / 2) < 60 && Math.abs(y - height / 2) < 60;
                // Dark modules are 0 and everything else is 255, stored in the byte as unsigned
                // 255.
                luma[y * width + x] = (byte) (dark && !(blankCentre && centre) ? 0 : 255);
            }
        }
        // Only the Y plane is given. Its row stride equals the width, with a pixel stride of 1,
        // and every other method, getBuffer included, returns a new buffer at position 0 over the
        // same bytes.
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(
                CameraxScanFragmentTest.class.getClassLoader(), new Class<?>[]{ImageProxy.PlaneProxy.class},
                (p, m, a) -> m.getName().equals("getRowStride") ? width
                        : m.getName().equals("getPixelStride") ? 1 : ByteBuffer.wrap(luma));
        // Rotation 0, so the frame is analysed in the orientation it was drawn; other ImageInfo
        // methods return null.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(
                CameraxScanFragmentTest.class.getClassLoader(), new Class<?>[]{ImageInfo.class},
                (p, m, a) -> m.getName().equals("getRotationDegrees") ? 0 : null);
        return (ImageProxy) Proxy.newProxyInstance(
                CameraxScanFragmentTest.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        // Methods not listed here, close among them, return null.
                        case "getWidth": return width;
                        case "getHeight": return height;
                        case "getFormat": return android.graphics.ImageFormat.YUV_420_888;
                        case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                        case "getImageInfo": return info;
                        default: return null;
                    }
                });
    }
}
