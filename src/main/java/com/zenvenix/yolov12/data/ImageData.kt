/*
 * Carries one base64 image with per-class counts and an optional rate; toString omits base64img,
 * keeping the output short.
 */
package com.zenvenix.yolov12.data

data class ImageData(
    val base64img: String,//base64编码图
    val junBanCount: Int,//斑块
    val tintedTeethCount: Int,//烂牙
    val quChiCount:Int,//龋齿
    val rate:Int? = null,//速率，可为空
) {
    override fun toString(): String {
        return "ImageData(junBanCount=$junBanCount, tintedTeethCount=$tintedTeethCount, quChiCount=$quChiCount，rate=$rate)"
    }
}
