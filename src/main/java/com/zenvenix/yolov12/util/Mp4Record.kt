/*
 * Encodes Bitmaps into an H.264 track of an MP4 file through MediaCodec byte-buffer input and
 * MediaMuxer. start builds a fresh encoder and muxer. Each encode call then converts one bitmap to
 * the YUV 4:2:0 layout the encoder reports, queues it with a timestamp taken from the frame
 * counter and drains any ready output into the muxer. The muxer's track is added only when the
 * encoder first reports its format. Setting isEnd makes the next encode finish the stream, and
 * stop then closes the file.
 */
package com.zenvenix.yolov12.util

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.view.View
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 硬编录制
 */
class Mp4Record {

    companion object {
        const val TAG = "Mp4Record"
        const val TIME_TAG = "Mp4Record_Time"

    }

    var mediaCodec: MediaCodec? = null
    var mediaMuxer: MediaMuxer? = null

    /**
     * Set by the caller to end recording: the next encode that gets an input buffer queues
     * end-of-stream instead of a frame. start does not reset it.
     */
    var isEnd: Boolean = false
    private val running = AtomicBoolean(false)
    var mTrackIndex = 0
    /**
     * Set once drainEncoder starts the muxer; samples that arrive earlier raise an error, and stop
     * clears it so the next session can add its own track.
     */
    var mMuxerStarted = false
    var TIMEOUT_USEC = 10000
    /**
     * Counts the input buffers queued this session, the end-of-stream buffer included; it drives
     * the timestamps and start resets it.
     */
    var generateIndex: Long = 0
    var info = MediaCodec.BufferInfo()

    /**
     * Frames are spaced 40000 microseconds apart after an offset of 132: frame 0 maps to 132 and
     * frame 25 to 1000132.
     */
    private fun computePresentationTime(frameIndex: Long): Long {
        return 132 + frameIndex * 1000000 / 25
    }

    /**
     * Writes all encoded output that is ready into the muxer. Without endOfStream it returns as
     * soon as the encoder has nothing ready; with it, it keeps polling until the end-of-stream
     * buffer arrives. Any Exception raised inside, including the checks below, is only printed.
     */
    private fun drainEncoder(
        endOfStream: Boolean,
        mediaCodec: MediaCodec?,
        mediaMuxer: MediaMuxer?,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        try {
            if (endOfStream) {
                try {
                    mediaCodec!!.signalEndOfInputStream() // 会让 编码器把所有剩余输入的数据压缩成视频流，生成一个结束帧，然后把它输出到输出缓冲区。
                } catch (e: IllegalStateException) {
                    // Buffer input: the end-of-stream flag was already queued with an input buffer.
                }
            }
            while (true) {
                val outputBufferIndex = mediaCodec!!.dequeueOutputBuffer(bufferInfo, 10000)
                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        break
                    } else {
                        Log.i(TAG, "no output available, spinning to await EOS")
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The output format arrives once, before the first sample, and this is the
                    // only point where the track is added and the muxer started; a second format
                    // change aborts the drain.
                    if (mMuxerStarted) {
                        throw RuntimeException("format changed twice")
                    }
                    val newFormat = mediaCodec.outputFormat
                    mTrackIndex = mediaMuxer!!.addTrack(newFormat)
                    mediaMuxer.start()
                    mMuxerStarted = true
                } else if (outputBufferIndex < 0) {
                    Log.i(TAG, "unexpected result from encoder.dequeueOutputBuffer: $outputBufferIndex")
                } else {
                    val encoderOutputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex)
                        ?: throw RuntimeException(
                            "encoderOutputBuffer $outputBufferIndex was null")
                    // Configuration buffers are not written as samples, since the muxer already
                    // gets that data through the format given to addTrack; setting size to zero
                    // skips the write but still releases the buffer.
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        Log.i(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG")
                        bufferInfo.size = 0
                    }
                    if (bufferInfo.size != 0) {
                        if (!mMuxerStarted) {
                            throw RuntimeException("muxer hasn't started")
                        }
                        // Narrows the buffer to the encoded bytes, so the muxer reads exactly size
                        // bytes starting at offset.
                        encoderOutputBuffer.position(bufferInfo.offset)
                        encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                        try {
                            mediaMuxer!!.writeSampleData(mTrackIndex, encoderOutputBuffer, bufferInfo)
                        } catch (e: Exception) {
                            Log.i(TAG, "Too many frames")
                        }
                    }
                    // Every dequeued buffer goes back to the encoder, whether it was written or
                    // not, or the encoder runs out of output buffers.
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        if (!endOfStream) {
                            Log.i(TAG, "reached end of stream unexpectedly")
                        } else {
                            Log.i(TAG, "end of stream reached")
                        }
                        break // out of while
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将Bitmap像素转换为I420数据
     * @param width It must be an even number
     * @param height It must be an even number
     */
    private fun encodeYUV420P(
        yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int
    ) {
        // Planar layout: the Y plane comes first, then U and V planes of a quarter its size each.
        // For a 4x2 image frameSize is 8, so Y fills bytes 0-7, U bytes 8-9 and V bytes 10-11,
        // which are the 12 bytes getNV12 allocates.
        val frameSize = width * height
        var yIndex = 0
        //y数据索引
        var uIndex = frameSize
        //u数据索引 为什么是frameSize，因为Y和UV是4:1的关系，就是宽高分别个除以2uIndex=frameSize
        var vIndex = frameSize + frameSize / 4
        //v数据索引
        var y: Int
        var u: Int
        var v: Int
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                val r = argb[index] and 0xff0000 shr 16
                val g = argb[index] and 0xff00 shr 8
                val b = argb[index] and 0xff shr 0
                //BT.601 公式
                y = (66 * r + 129 * g + 25 * b + 128 shr 8) + 16
                // Infix shr binds looser than the arithmetic, so the rounded sum is shifted right
                // by 8; white (255,255,255) gives Y 235, U 128 and V 128. The clamps below keep
                // every byte within 0-255.
                u = (-38 * r - 74 * g + 112 * b + 128 shr 8) + 128
                v = (112 * r - 94 * g - 18 * b + 128 shr 8) + 128

                // I420: YYYYYYYY UU VV
                yuv420sp[yIndex++] = (if (y < 0) 0 else if (y > 255) 255 else y).toByte()
                //先保存Y 再保存UV
                //由于Y和UV宽高缩放比例是2:1 意味着4个Y对应着1UV 所以又有了一个嵌套循环
                //判断每取出两行Y 就再取一行UV
                if (j % 2 == 0 && index % 2 == 0) {
                    // Chroma is taken only at even columns of even rows, which is the top-left
                    // pixel of each 2x2 block; index equals j*width+i, so with an even width its
                    // parity matches the column's.
                    yuv420sp[uIndex++] = (if (u < 0) 0 else if (u > 255) 255 else u).toByte()
                    yuv420sp[vIndex++] = (if (v < 0) 0 else if (v > 255) 255 else v).toByte()
                }
                index++
            }
        }
    }

    /**
     * 将Bitmap像素转换为NV12数据
     * @param width It must be an even number
     * @param height It must be an even number
     */
    private fun encodeYUV420SP(
        yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int
    ) {
        // The Y plane is followed by one plane of interleaved U,V pairs: for a 4x2 image Y fills
        // bytes 0-7, and the pairs from pixels (0,0) and (2,0) fill bytes 8-11.
        val frameSize = width * height
        var yIndex = 0
        //y数据索引
        var uvIndex = frameSize
        //uv数据索引 为什么是frameSize，因为Y和UV是4:1的关系，就是宽高分别个除以2uIndex=frameSize
        var y: Int
        var u: Int
        var v: Int
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                val r = argb[index] and 0xff0000 shr 16
                val g = argb[index] and 0xff00 shr 8
                val b = argb[index] and 0xff shr 0
                //BT.601 公式
                y = (66 * r + 129 * g + 25 * b + 128 shr 8) + 16
                u = (-38 * r - 74 * g + 112 * b + 128 shr 8) + 128
                v = (112 * r - 94 * g - 18 * b + 128 shr 8) + 128

                // NV12: YYYYYYYY UVUV
                yuv420sp[yIndex++] = (if (y < 0) 0 else if (y > 255) 255 else y).toByte()
                //先保存Y 再保存UV
                //由于Y和UV宽高缩放比例是2:1 意味着4个Y对应着1UV 所以又有了一个嵌套循环
                //判断每取出两行Y 就再取一行UV
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = (if (u < 0) 0 else if (u > 255) 255 else u).toByte()
                    yuv420sp[uvIndex++] = (if (v < 0) 0 else if (v > 255) 255 else v).toByte()
                }
                index++
            }
        }
    }

    /**
     * Returns the first entry in the AVC encoder's color format list that is one of the four YUV
     * 4:2:0 layouts getNV12 can fill; for example, a list of Surface, Planar, SemiPlanar yields
     * Planar. No match or an empty list falls back to SemiPlanar. The codec list is scanned again
     * on every call, once per frame through getNV12.
     */
    private fun getColorFormat(): Int {
        val matchedFormat: Int
        matchedFormat = getMediaCodecList().firstOrNull {
            when (it) {
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar -> {
                    true
                }
                else -> {
                    false
                }
            }
        } ?: 0
        return if (matchedFormat <= 0) {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
        } else {
            matchedFormat
        }
    }

    /**
     * Returns the color formats of the first encoder, in MediaCodecList order, that lists
     * video/avc, or an empty array when none does.
     */
    private fun getMediaCodecList(): IntArray {
        val numCodecs = MediaCodecList.getCodecCount()
        var codecInfo: MediaCodecInfo? = null
        for (i in 0 until numCodecs) {
            val info = MediaCodecList.getCodecInfoAt(i)
            if (!info.isEncoder) {
                continue
            }
            val types = info.supportedTypes
            var found = false
            for (j in types.indices) {
                if (types[j] == MediaFormat.MIMETYPE_VIDEO_AVC) {
                    found = true
                    break
                }
            }
            if (!found) {
                continue
            }
            codecInfo = info
            break
        }
        Log.i(TAG, "found" + codecInfo?.name + "supporting " + MediaFormat.MIMETYPE_VIDEO_AVC)
        val caps = codecInfo?.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
        return caps?.colorFormats ?: IntArray(0)
    }

    /**
     * Converts the bitmap's top-left width by height pixels to the layout that getColorFormat
     * picks; both sizes must be even and fit within the bitmap.
     */
    private fun getNV12(width: Int, height: Int, scaled: Bitmap): ByteArray {
        val argb = IntArray(width * height)
        Log.i(TAG, "getNV12 ${Thread.currentThread()}")
        scaled.getPixels(argb, 0, width, 0, 0, width, height) //获取像素数据 I420--YYYYYYYY UU VV  NV21--YYYYYYYYY VUVU  YUV420sp   NV12---YYYYYYYY UVUV
        // 4:2:0 needs 1.5 bytes per pixel: 640x480 gives 460800 bytes. SemiPlanar and Planar
        // layouts, packed or not, are written here.
        val yuv420sp = ByteArray(width * height * 3 / 2)
        when (getColorFormat()) {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar -> encodeYUV420SP(yuv420sp, argb, width, height)
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar -> encodeYUV420P(yuv420sp, argb, width, height)
        }
        return yuv420sp
    }

    /**
     * 初始化 MediaCodec 和 MediaMuxer
     */
    private fun initConfig(path: String, width: Int, height: Int) {
        // Earlier instances are released first, so start can be called again for a new file.
        try {
            //H264硬编码
            mediaCodec?.release()
            mediaMuxer?.release()
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            mediaMuxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //配置MediaFormat
        val mediaFormat =
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        //颜色空间 从 MediaCodecInfo.CodecCapabilities 中选择
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
            getColorFormat())
        //比特率
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 3000_000)
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15) //帧率 关键帧间隔时间
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        // No Surface is given, so input arrives as byte buffers in the color format set above.
        mediaCodec?.configure(mediaFormat,
            null,
            null,
            MediaCodec.CONFIGURE_FLAG_ENCODE) //CONFIGURE_FLAG_ENCODE 配置为编码器

        //开启编码器
        mediaCodec?.start()
    }

    /**
     * Feeds one frame after start. If no input buffer frees up within TIMEOUT_USEC, the bitmap is
     * dropped and the counter stays where it is; otherwise any ready output is written right away.
     */
    fun encode(bitmap: Bitmap) {
        var inputBufferIndex: Int
        if (mediaCodec != null) {
            inputBufferIndex = mediaCodec!!.dequeueInputBuffer(TIMEOUT_USEC.toLong())

            if (inputBufferIndex >= 0) {
                val pts: Long = computePresentationTime(generateIndex)
                // The bitmap is ignored here: an empty buffer carries the end-of-stream flag, and
                // the drain waits for the last output.
                if (isEnd) {
                    mediaCodec!!.queueInputBuffer(inputBufferIndex,
                        0,
                        0,
                        pts,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    running.set(false)
                    drainEncoder(true, mediaCodec, mediaMuxer, info)
                } else {
                    // The buffer size follows the bitmap's own dimensions, while the encoder uses
                    // the sizes given to start.
                    val data = getNV12(View.MeasureSpec.getSize(bitmap.width),
                        View.MeasureSpec.getSize(bitmap.height),
                        bitmap)
                    val inputBuffer = mediaCodec!!.getInputBuffer(inputBufferIndex)!!
                    inputBuffer.clear()
                    inputBuffer.put(data)
                    mediaCodec!!.queueInputBuffer(inputBufferIndex, 0, data.size, pts, 0)
                    drainEncoder(false, mediaCodec, mediaMuxer, info)
                }
                generateIndex += 1
            } else {
                Log.i(TAG, "input buffer not available")
            }
        }
    }

    fun isRecording() = running.get()

    fun release() {
        stop()
        mediaCodec?.release()
        mediaMuxer?.release()
    }

    fun start(path: String, width: Int, height: Int) {
        initConfig(path, width, height)
        running.set(true)
        if (running.get()) {
            TIMEOUT_USEC = 10000
            generateIndex = 0

            //创建bufferInfo 用于描述编码好的数据
            val bufferInfo = MediaCodec.BufferInfo()
            info = bufferInfo
        }
    }

    fun stop() {
        running.set(false)
        // Cleared so that the next session's format change can add a track to its new muxer.
        mMuxerStarted = false
        try {
            mediaCodec?.stop()
            // Stopping the muxer finishes the MP4; it throws if the muxer never started, and the
            // catch absorbs that.
            mediaMuxer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
