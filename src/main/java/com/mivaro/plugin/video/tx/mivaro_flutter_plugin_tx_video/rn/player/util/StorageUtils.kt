/*
 * Reports whether free space in the app's storage directory is below a threshold given in
 * megabytes. The directory is the first existing external files directory, or the internal files
 * directory otherwise. Free space is StatFs available blocks times block size, and the int-based
 * getters are used if the long ones are missing. Any exception gives 0 bytes, which makes
 * isStorageLow report low storage.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.util

import android.content.Context
import android.os.Build
import android.os.StatFs
import androidx.annotation.RequiresApi
import java.io.File

/**
 * 存储空间工具类
 */
object StorageUtils {


  private fun getAvailableSpaceLegacy(dir: File): Long {
    val stat = StatFs(dir.path)
    @Suppress("DEPRECATION")
    return stat.availableBlocks.toLong() * stat.blockSize.toLong()
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private fun getAvailableSpaceModern(dir: File): Long {
    val stat = StatFs(dir.path)
    return try {
      // 使用现代 API（API 18+）
      stat.availableBlocksLong * stat.blockSizeLong
    } catch (e: NoSuchMethodError) {
      // 降级方案
      getAvailableSpaceLegacy(dir)
    }
  }

  /**
   * 获取当前存储目录的可用空间（字节）
   */
  private fun getAvailableStorageSpace(context: Context): Long {
    return try {
      val dir: File = getStorageDirectory(context)
      getAvailableSpaceModern(dir)
    } catch (e: Exception) {
      0L // 返回 0 表示“空间不足”，保守处理
    }
  }

  /**
   * 获取存储目录（不 mkdirs，只返回路径）
   */
  private fun getStorageDirectory(context: Context): File {
    // 优先使用外部存储（如 SD 卡或内部“外部存储”分区）
    val externalDirs = context.getExternalFilesDirs(null)
    // getExternalFilesDirs can hold null entries for volumes that are not mounted, so the first
    // entry is checked for both null and existence.
    if (externalDirs.isNotEmpty() && externalDirs[0] != null) {
      val first = externalDirs[0]
      // 检查是否真的存在（有些设备可能返回不存在的路径）
      if (first.exists()) return first
    }

    // 降级到内部存储（始终可用）
    return context.filesDir
  }

  /**
   * 检查存储空间是否不足
   *
   * @param context Context
   * @param thresholdMb 阈值（MB），默认 100MB
   * @return 是否空间不足
   */
  fun isStorageLow(context: Context, thresholdMb: Long = 100L): Boolean {
    val available = getAvailableStorageSpace(context)
    // With the default threshold, 100 × 1024 × 1024 = 104,857,600 bytes is the cutoff.
    return available < (thresholdMb * 1024 * 1024)
  }
}
