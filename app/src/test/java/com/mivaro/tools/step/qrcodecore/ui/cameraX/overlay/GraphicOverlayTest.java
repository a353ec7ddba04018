/*
 * A Robolectric test lays a GraphicOverlay out at 1080x1920, registers a callback that appends
 * each code's content or flash state to clicks, and feeds it taps through the tap helper. The
 * helper sends a DOWN and then an UP to onTouchEventHandle and returns what the UP returned. The
 * code graphic is added in image coordinates, so whether a tap hits it depends on
 * setImageSourceInfo's scaling to the view. A second test only needs measure, layout and draw to
 * finish without throwing when the view's height leaves no room between the default top and bottom
 * offsets.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clicks on the overlay: a found code (mapped from image to view), the flash icon, and what is no click. */
@RunWith(RobolectricTestRunner.class)
public class GraphicOverlayTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty, and entries keep the
     * order in which the callback fired.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void tapsReachTheFoundCodeOrTheFlashIconAndADragIsNoClick() {
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, 1920);
        overlay.setOverlayClickCallback(new OverlayClickCallback() {
            @Override
            public void onOverlayClick(String content) {
                clicks.add(content);
            }

            @Override
            public boolean onFlashLightClick(boolean enable) {
                clicks.add("flash " + enable);
                return true;
            }
        });
        // an image of half the view's size: the code at (50..150) in it is at (100..300) on the view
        overlay.setImageSourceInfo(540, 960, false);
        // Both axes scale by 2 (1080/540 and 1920/960), so the tap at (200, 200) below lands in
        // the middle of the mapped box.
        overlay.add(new QrcodeGraphic(overlay, new AnalysisResult("code-a", 1.0, new Rect(50, 50, 150, 150))));
        overlay.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        assertTrue(tap(overlay, 200, 200, 200));
        // Down and up both fall inside the 100..300 box, so it is the 60 px move, not where the
        // finger ends, that withholds the click.
        assertFalse("a drag is left to zoom and focus", tap(overlay, 200, 200, 260));
        assertFalse("a tap beside everything too", tap(overlay, 10, 10, 10));
        // the flash icon sits centred at the frame's bottom (frame 30..1050 x 120..1140, icon 30dp above it)
        assertTrue(tap(overlay, 540, 1108, 540));
        // The frame runs from 30 to 1050, so the icon's centre is at x 540. The same tap again
        // reports flash false, so the flash state flips between taps.
        assertTrue(tap(overlay, 540, 1108, 540));
        // The drag and the tap beside everything added nothing to the list.
        assertEquals(List.of("code-a", "flash true", "flash false"), clicks);
    }

    @Test
    public void aViewNoTallerThanItsOffsetsStillLaysOutAndDraws() {
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        // as tall as the default top (120dp) and bottom (200dp) offsets together, e.g. in landscape
        int height = ToolUtils.INSTANCE.dp2px(RuntimeEnvironment.getApplication(), 120)
                + ToolUtils.INSTANCE.dp2px(RuntimeEnvironment.getApplication(), 200);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, height);
        // The test has no assertions: it passes as long as these calls throw nothing.
        overlay.scanLineMove(true);
        overlay.draw(new Canvas(Bitmap.createBitmap(1080, height, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Both events share one down time, and the UP comes 50 ms later at the same y. Only x can
     * differ, and the DOWN's return value is ignored.
     */
    private static boolean tap(GraphicOverlay overlay, float x, float y, float upX) {
        long now = SystemClock.uptimeMillis();
        overlay.onTouchEventHandle(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return overlay.onTouchEventHandle(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, y, 0));
    }
}
