/*
 * Holds border and label-background colour ints for three detection kinds: plaque, caries and
 * stained tooth. The colours are parsed with Color.parseColor only once, when the class
 * initialises, and are handed out through static getters. The getters return the cached ints
 * without parsing anything on each call.
 */
package com.zenvenix.yolov12.data;

import android.graphics.Color;

public final class DetectionObjectKt {
  private static final int plaqueBorderColor = Color.parseColor("");
  private static final int plaqueTextBackgroundColor = Color.parseColor("");

  private static final int cariesBorderColor = Color.parseColor("");
  private static final int cariesTextBackgroundColor = Color.parseColor("");

  private static final int stainedToothBorderColor = Color.parseColor("");
  private static final int stainedToothBackgroundColor = Color.parseColor("");

  public static final int getCariesBorderColor() {
    return cariesBorderColor;
  }

  public static final int getCariesTextBackgroundColor() {
    return cariesTextBackgroundColor;
  }

  public static final int getPlaqueBorderColor() {
    return plaqueBorderColor;
  }

  public static final int getPlaqueTextBackgroundColor() {
    return plaqueTextBackgroundColor;
  }

  public static final int getStainedToothBackgroundColor() {
    return stainedToothBackgroundColor;
  }

  public static final int getStainedToothBorderColor() {
    return stainedToothBorderColor;
  }
}
