/*
 * Encodes a sequence of bitmaps into an H.264 MP4 file. start creates a surface-input encoder and
 * a muxer. Each addFrame draws a bitmap onto the encoder's input surface and moves any ready
 * output into the muxer. stop signals end of stream, drains until the encoder reports it, and then
 * releases everything. The muxer starts only when the encoder first reports its output format.
 */
package com.zenvenix.yolov12.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 图片转 MP4 视频转换器
 *
 * @param outputFile 输出的 MP4 文件路径
 * @param width 视频宽度
 * @param height 视频高度
 * @param frameRate 帧率，默认为 30fps
 */
class ImageToMp4Converter(
    private val outputFile: File,
    private val width: Int,
    private val height: Int,
    private val frameRate: Int = 30,
) {
    private var inputSurface: Surface? = null
    private var mediaCodec: MediaCodec? = null
    private var mediaMuxer: MediaMuxer? = null
    private val isMuxerStarted = AtomicBoolean(false)
    private val isRunning = AtomicBoolean(false)
    private var trackIndex = -1

    /**
     * Stop calls can throw, for example on a muxer that was never started, so those failures are
     * ignored and the releases that follow still run.
     */
    private fun cleanup() {
        try {
            mediaCodec?.stop()
        } catch (e: Exception) {
        }
        inputSurface?.release()
        try {
            mediaMuxer?.stop()
        } catch (e: Exception) {
        }
        mediaCodec?.release()
        mediaMuxer?.release()

        mediaCodec = null
        inputSurface = null
        mediaMuxer = null
        isMuxerStarted.set(false)
    }

    @Throws(IllegalStateException::class)
    fun start() {
        check(!isRunning.getAndSet(true)) { "Encoder already started" }

        try {
            val mimeType = MediaFormat.MIMETYPE_VIDEO_AVC
            val encoder = MediaCodec.createEncoderByType(mimeType)
            mediaCodec = encoder

            val format = MediaFormat.createVideoFormat(mimeType, width, height).apply {
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                )
                setInteger(MediaFormat.KEY_BIT_RATE, 2000000) // 2Mbps
                setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every second.
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }

            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            inputSurface = encoder.createInputSurface()
            encoder.start()

            mediaMuxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Exception) {
            cleanup()
            // Resetting the flag after cleanup lets start be called again after a failure.
            isRunning.set(false)
            throw e
        }
    }

    @Throws(IllegalStateException::class)
    fun addFrame(bitmap: Bitmap) {
        check(isRunning.get()) { "Encoder not started. Call start() first." }

        val surface = inputSurface ?: throw IllegalStateException("Surface not initialized")
        val encoder = mediaCodec ?: throw IllegalStateException("MediaCodec not initialized")
        val muxer = mediaMuxer ?: throw IllegalStateException("MediaMuxer not initialized")

        try {
            val canvas = surface.lockHardwareCanvas()
            // The bitmap is drawn at the origin without scaling, so it should be width by height;
            // a larger one is clipped and a smaller one does not cover the whole frame.
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            surface.unlockCanvasAndPost(canvas)
            drainEncoder(encoder, muxer, false)
        } catch (e: Exception) {
            throw IllegalStateException("Failed to process frame", e)
        }
    }

    fun stop() {
        // getAndSet makes a second stop, or a stop without start, return without doing anything.
        if (!isRunning.getAndSet(false)) return

        try {
            mediaCodec?.let { encoder ->
                mediaMuxer?.let { muxer ->
                    drainEncoder(encoder, muxer, true)
                }
            }
        } finally {
            cleanup()
        }
    }

    // 取出编码器输出并写入封装器；结束时等待流结束标志
    private fun drainEncoder(encoder: MediaCodec, muxer: MediaMuxer, endOfStream: Boolean) {
        if (endOfStream) {
            encoder.signalEndOfInputStream()
        }

        val bufferInfo = MediaCodec.BufferInfo()
        while (true) {
            when (val outputBufferId = encoder.dequeueOutputBuffer(bufferInfo, 10000)) {
                MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    // For normal frames the loop exits once no output is ready within the 10 ms
                    // timeout, so addFrame does not wait for the encoder; at end of stream it
                    // keeps polling until the end flag arrives.
                    if (!endOfStream) break
                }

                MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // The muxer needs the encoder's final format before addTrack and start;
                    // compareAndSet ensures the track is added only once.
                    if (isMuxerStarted.compareAndSet(false, true)) {
                        val newFormat = encoder.outputFormat
                        trackIndex = muxer.addTrack(newFormat)
                        muxer.start()
                    }
                }

                else -> {
                    if (outputBufferId >= 0) {
                        val outputBuffer = encoder.getOutputBuffer(outputBufferId)
                        if (outputBuffer != null) {
                            // Empty buffers and buffers that arrive before the muxer starts are
                            // released without being written; offset and size narrow the buffer to
                            // its valid bytes.
                            if (bufferInfo.size > 0 && isMuxerStarted.get()) {
                                outputBuffer.position(bufferInfo.offset)
                                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                                muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo)
                            }
                        }
                        encoder.releaseOutputBuffer(outputBufferId, false)

                        // Infix and binds tighter than !=, so this tests only the end-of-stream
                        // bit.
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            break
                        }
                    }
                }
            }
        }
    }
}
