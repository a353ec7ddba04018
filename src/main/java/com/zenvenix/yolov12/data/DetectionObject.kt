/*
 * Holds one detection box with its corner coordinates, class label and confidence, and turns the
 * label into border, label-background and text colours plus a two-decimal confidence string for
 * drawing.
 */
package com.zenvenix.yolov12.data

import java.util.Locale

data class DetectionObject(
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
    val label: Int,
    val prob: Float
    //识别框的坐标，左上x,y,右下，以及识别的label，根据label判断类别
) {

    //边框颜色根据label来判断
    fun getBorderColorByLabel(): Int {
        // Labels 0 to 2 read colours from DetectionObjectKt; any other label gets 0xffffffff,
        // which as ARGB is opaque white.
        return when (label) {
            0 -> DetectionObjectKt.getPlaqueBorderColor()//斑块边框颜色
            1 -> DetectionObjectKt.getStainedToothBorderColor()//烂牙边框颜色
            2 -> DetectionObjectKt.getCariesBorderColor()//龋齿边框颜色
            else -> 0xffffffff.toInt()
        }
    }

    //背景颜色根据label来判断
    fun getTextBackgroundColorByLabel(): Int {
        return when (label) {
            0 -> DetectionObjectKt.getPlaqueTextBackgroundColor()//斑块标签背景颜色
            1 -> DetectionObjectKt.getStainedToothBackgroundColor()//烂牙标签背景颜色
            2 -> DetectionObjectKt.getCariesTextBackgroundColor()//龋齿标签背景颜色
            else -> 0xffffffff.toInt()
        }
    }

    //文本颜色，所有label都为白色
    fun getTextColorByLabel(): Int {
        return 0xffffffff.toInt()
    }

    //把正确率prob始终保留两位小数
    fun getProbString(): String{
        // Uses the device locale, so 0.876 becomes 0.88, or 0,88 where comma is the decimal mark.
        return String.format(Locale.getDefault(), "%.2f", prob)
    }
}
