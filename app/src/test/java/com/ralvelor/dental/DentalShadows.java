package com.ralvelor.dental;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;


import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native boundaries the dental view meets on a desktop JVM. */
public class DentalShadows {
    /** React Native's native maps don't load here: a map made by Arguments is a JavaOnlyMap. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /** No GL here: the filter hands the image back as it is. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        private Bitmap image;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setImage(Bitmap bitmap) {
            image = bitmap;
        }

        @Implementation
        protected void setFilter(GPUImageFilter filter) {
        }

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            return image;
        }
    }
}
