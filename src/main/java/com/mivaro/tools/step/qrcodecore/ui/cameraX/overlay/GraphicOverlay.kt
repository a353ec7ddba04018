/*
 * Draws a barcode-scanner overlay on top of a camera preview: optional background graphics, a
 * dimmed mask with a clear square frame, the frame border, an animated scan line, a flashlight
 * icon, then foreground graphics. Nested Graphic subclasses draw themselves and map image-space
 * coordinates to view space through the scale factor and crop offsets computed in
 * updateTransformationIfNeeded, which needs setImageSourceInfo to have supplied the image size
 * first. The frame, scan-line and flashlight rectangles are cached and rebuilt together in
 * onSizeChanged. Graphic lists can be changed from other threads under a shared lock, and taps
 * reach graphics or the flashlight only through onTouchEventHandle.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.google.common.primitives.Ints.constrainToRange
import com.mivaro.smartlife.sdk.qrcodecore_camerax.R
import com.mivaro.tools.step.qrcodecore.ui.cameraX.utils.ToolUtils
import kotlin.math.abs
import kotlin.math.min

class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Guards both graphic lists and the image size and flip fields, so callers off the UI thread
     * can change them while onDraw iterates.
     */
    private val lock = Any()
    private val graphics: MutableList<Graphic> = mutableListOf() //前景组件集合
    private val bgGraphics: MutableList<Graphic> = mutableListOf() //背景组件集合
    /**
     * Decoded on first use; its height sets the height of the scan-line rectangle.
     */
    private val mScanLineBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.scan_icon_scanline)
    }
    /**
     * One paint is shared by every draw step, and each step sets its own style, color and xfermode
     * because the previous step leaves them changed.
     */
    private val mPaint: Paint by lazy { Paint() }

    private var customScanLineDrawable: Drawable? = null //扫描线图片

    /**
     * Rebuilt in updateTransformationIfNeeded and handed to graphics through
     * Graphic.transformationMatrix.
     */
    private val transformationMatrix = Matrix()
    // 缩放系数
    private var scaleFactor = 1.0f

    // 缩放后的位移
    private var postScaleWidthOffset = 0f
    private var postScaleHeightOffset = 0f

    // 图片宽度
    var imageWidth = 0
        private set

    // 图片高度
    var imageHeight = 0
        private set

    // 是否已经镜像处理
    private var isImageFlipped = false

    /**
     * Set when the layout or image source changes and cleared once the matrix is rebuilt, so the
     * work runs at most once per change.
     */
    private var needUpdateTransformation = true

    private var mWidth = 0 //视图宽度
    private var mHeight = 0 //视图高度

    // 扫描框的水平边距
    private var marginHorizontal = 0
    private var topOffset = 0 //扫描框的顶部位置
    private var bottomOffset = 0
    private var rectWidth = 0 // 扫描框的宽度，和扫描图一样是个正方形

    //边框的宽度
    private var borderSize = 0

    // 动画执行时间
    private var mAnimTime = 0
    /**
     * Keeps the sweep time read from attributes so onSizeChanged can rescale from it each time
     * instead of compounding earlier rescaling.
     */
    private var mBaseAnimTime = 0

    // 遮罩的颜色
    private var mMaskColor = 0

    //边框颜色
    private var borderColor = 0

    // 圆角的半径
    private val cornerRadius: Int

    // 扫描线是否处于移动中
    private var isScanLineMove = false

    // 扫描移动的像素点值
    private var scanLineMovePerStep = 0

    // 扫描移动间隔时间
    private var mAnimDelayTime = 0

    // 扫描框区域
    private var mFramingRect: RectF? = null

    // 扫描线区域
    private var mScanLineRect: RectF? = null

    // 闪关灯区域
    private var mFlashLightRect: RectF? = null

    // 闪关灯是否打开了
    private var mFlashLightOpen = false

    // 扫描边框是否为圆角矩形
    var isRoundRect = true

    /**
     * First assigned by getFlashLightRect, which drawFlashLight calls before using this bitmap.
     */
    private lateinit var mFlashLightBitmap: Bitmap

    //添加一个组件
    fun add(graphic: Graphic) {
        // Adding does not redraw; the caller has to trigger an invalidate.
        synchronized(lock) {
            graphics.add(graphic)
        }
    }

    /**
     * Only CameraImageGraphic instances are accepted as background graphics.
     */
    fun addBgGraphic(graphic: CameraImageGraphic) {
        synchronized(lock) {
            bgGraphics.add(graphic)
        }
    }

    fun clear() {
        synchronized(lock) { this.graphics.clear() }
        synchronized(lock) { this.bgGraphics.clear() }
        // postInvalidate lets clear be called from a non-UI thread.
        postInvalidate()
    }

    //删除一个组件，然后刷新视图
    fun remove(graphic: Graphic) {
        synchronized(lock) {
            graphics.remove(graphic)
        }
        synchronized(lock) {
            bgGraphics.remove(graphic)
        }
        postInvalidate()
    }

    //返回 区域为 扫描框内 并且范围带一定的偏移
    fun getShowFrameRect(imageWidth: Int, imageHeight: Int, rotationDegrees: Int): RectF {
        // Maps the on-screen scan frame back into image pixels, padded by 30 image pixels on every
        // side, using a local copy of the crop math so the shared fields stay untouched. Example:
        // view 1080x1920, image 1280x720 at 90 degrees becomes 720x1280, equal aspect, so scale is
        // 1920/1280=1.5 and offsets are 0; frame left 90, top 360, width 900 gives left 30, top
        // 210, right 690, bottom 870. Only the frame width is used for both sides, keeping the
        // result square.
        var iScenceW = imageWidth
        var iScenceH = imageHeight
        // For any odd multiple of 90 the image width and height are swapped before the aspect
        // ratios are compared.
        if (rotationDegrees % 90 == 0 && rotationDegrees % 180 != 0) {
            val temp = iScenceW
            iScenceW = iScenceH
            iScenceH = temp
        }
        // 计算在视图绘制的显示区域
        var postScaleWidthOffset = 0f
        var postScaleHeightOffset = 0f
        val scaleFactor: Float
        val viewAspectRatio = width.toFloat() / height
        val imageAspectRatio = iScenceW.toFloat() / iScenceH
        if (viewAspectRatio > imageAspectRatio) {
            // 视图相对于图片较宽 以视图的宽为基准，将图片拉伸，计算出拉伸后图片高度，然后计算出Y轴位移
            scaleFactor = width / iScenceW.toFloat()
            postScaleHeightOffset = (this.width / imageAspectRatio - this.height) / 2
        } else {
            scaleFactor = height.toFloat() / iScenceH
            postScaleWidthOffset = (this.height * imageAspectRatio - this.width) / 2
        }


        val frameRect = getFrameRect()
        var rect = RectF()
        rect.left = (postScaleWidthOffset + frameRect.left) * 1.0f / scaleFactor - 30
        rect.top = (postScaleHeightOffset + frameRect.top) * 1.0f / scaleFactor - 30
        rect.right = rect.left + frameRect.width() * 1.0f / scaleFactor + 30 * 2
        rect.bottom = rect.top + frameRect.width() * 1.0f / scaleFactor + 30 * 2
        return rect
    }

    /**
     * Order matters: background first, the mask over it, then scan line and flashlight above the
     * mask, then the next animation step is scheduled, and foreground graphics are drawn last so
     * they stay on top.
     */
    public override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        drawBgGraphics(canvas)
        drawMask(canvas)
        drawScanLine(canvas) // 绘制扫描线
        drawFlashLight(canvas)
        moveScanLine() // 重新布局扫描线
        drawGraphics(canvas)

    }

    //绘制背景元素
    private fun drawBgGraphics(canvas: Canvas) {
        if (bgGraphics.isNotEmpty()) {
            synchronized(lock) {
                updateTransformationIfNeeded() //校验位移并且修改框的比例
                for (graphic in bgGraphics) {
                    graphic.draw(canvas)
                }
            }
            // The offscreen layer opened after the background keeps the mask's cut-out from
            // erasing the background graphics beneath it; it stays open for the rest of onDraw.
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        }
    }

    // 绘制闪关灯
    private fun drawFlashLight(canvas: Canvas) {
        // Getting the rect also decodes the bitmap on the first call.
        val rect = getFlashLightRect()
        canvas.drawBitmap(mFlashLightBitmap, null, rect, mPaint)
    }

    //绘制前景元素
    private fun drawGraphics(canvas: Canvas) {
        if (graphics.isNotEmpty()) {
            synchronized(lock) {
                updateTransformationIfNeeded() //校验位移并且修改框的比例
                for (graphic in graphics) {
                    graphic.draw(canvas)
                }
            }
        }
    }

    // 绘制扫描区域
    private fun drawMask(canvas: Canvas) {
        // Fills the whole view with the mask color, then paints the frame shape with a transparent
        // SRC_IN paint, which drives the alpha there to zero and leaves a clear window.
        val frameRect = getFrameRect()

        //绘制遮罩层
        mPaint.style = Paint.Style.FILL //设置填满
        mPaint.color = mMaskColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint)//绘制矩形
        mPaint.color = Color.TRANSPARENT //设置透明

        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        //在图片内部镂空矩形
        if (isRoundRect) {
            canvas.drawRoundRect(
                frameRect.left, frameRect.top, frameRect.right, frameRect.bottom,
                cornerRadius.toFloat(), cornerRadius.toFloat(), mPaint
            )
        } else {
            canvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, mPaint)
        }
        // Resetting the xfermode lets the border and scan line that follow draw normally.
        mPaint.xfermode = null

        drewBorderRect(canvas)
    }

    // 绘制扫描框边框
    private fun drewBorderRect(canvas: Canvas) {
        // The stroke is centred on the frame edge, so half of borderSize lies outside the cut-out.
        val frameRect = getFrameRect()
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = borderSize.toFloat()
        mPaint.color = borderColor

        //绘制圆角矩形
        if (isRoundRect) {
            canvas.drawRoundRect(
                frameRect.left, frameRect.top, frameRect.right, frameRect.bottom,
                cornerRadius.toFloat(), cornerRadius.toFloat(), mPaint
            )
        } else {
            canvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, mPaint)
        }
    }

    // 扫描移动
    private fun moveScanLine() {

        if (!isScanLineMove) {
            return
        }

        val frameRect = getFrameRect()

        if (mScanLineRect == null) {
            getScanLineRect()
        } else {
            val lineRect = getScanLineRect()
            // 从扫描框顶部移动到底部
            lineRect.top += scanLineMovePerStep.toFloat()
            lineRect.bottom = lineRect.top + mScanLineBitmap.height
            if (lineRect.bottom >= frameRect.bottom) {
                lineRect.top = frameRect.top
                lineRect.bottom = lineRect.top + mScanLineBitmap.height
            }
        }

        // 只在扫描框内重绘，提升效率
        postInvalidateDelayed(
            mAnimDelayTime.toLong(),
            frameRect.left.toInt(),
            frameRect.top.toInt(),
            frameRect.right.toInt(),
            frameRect.bottom.toInt()
        )
    }

    // 绘制扫描线
    private fun drawScanLine(canvas: Canvas) {
        // The line is drawn only while the animation flag is set.
        if (isScanLineMove) {
            val scanLineRect = getScanLineRect()
            canvas.drawBitmap(mScanLineBitmap, null, scanLineRect, mPaint)
        }
    }

    // 开关闪关灯
    private fun setFlashLight(flashLightOpen: Boolean) {
        mFlashLightOpen = flashLightOpen
        mFlashLightBitmap = if (mFlashLightOpen) {
            BitmapFactory.decodeResource(context.resources, R.drawable.qr_ic_flight_on)
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.qr_ic_flight_off)
        }
        invalidate()
    }

    // 闪关灯的区域
    private fun getFlashLightRect(update: Boolean = false): RectF {
        if (mFlashLightRect == null || update) {
            val frameRect = getFrameRect()
            mFlashLightRect = RectF()
            // This rect is sized from the icon for the current state. The first call also initialises
            // the lateinit mFlashLightBitmap.
            mFlashLightBitmap = BitmapFactory.decodeResource(
                context.resources, if (mFlashLightOpen) R.drawable.qr_ic_flight_on else R.drawable.qr_ic_flight_off
            )
            // 闪关灯水平居中，位于扫描框底部上方
            mFlashLightRect!!.left = frameRect.left + (frameRect.width() - mFlashLightBitmap.width) / 2f
            mFlashLightRect!!.right = mFlashLightRect!!.left + mFlashLightBitmap.width
            mFlashLightRect!!.bottom = frameRect.bottom - ToolUtils.dp2px(context, 30)
            mFlashLightRect!!.top = mFlashLightRect!!.bottom - mFlashLightBitmap.width
            mAnimDelayTime = (1.0f * mAnimTime * scanLineMovePerStep / frameRect.height()).toInt()
        }
        return mFlashLightRect!!
    }

    // 更新扫描边框
    private fun getFrameRect(update: Boolean = false): RectF {
        if (mFramingRect == null || update) {
            mFramingRect = RectF()
            mFramingRect!!.left = mWidth / 2f - rectWidth / 2f
            mFramingRect!!.top = topOffset.toFloat()
            mFramingRect!!.right = (mFramingRect!!.left + rectWidth)
            mFramingRect!!.bottom = (mFramingRect!!.top + rectWidth)
        }
        return mFramingRect!!
    }

    // 扫描线的区域
    private fun getScanLineRect(update: Boolean = false): RectF {
        if (mScanLineRect == null || update) {
            val frameRect = getFrameRect()
            mScanLineRect = RectF()
            // 将扫描线的初始位置设置为扫描框顶部
            mScanLineRect!!.left = frameRect.left
            mScanLineRect!!.top = frameRect.top
            mScanLineRect!!.right = frameRect.right
            mScanLineRect!!.bottom = mScanLineRect!!.top + mScanLineBitmap.height
        }
        return mScanLineRect!!
    }

    /**
     * Re-runs onSizeChanged with the current size so the frame, scan line, flashlight rect and
     * sweep timing follow the new top offset.
     */
    fun setTopOffset(topOffset: Int) {
        this.topOffset = topOffset
        onSizeChanged(
            mWidth, height, 0, 0
        )
        postInvalidate()
    }

    // 设置扫描线是否需要移动
    fun scanLineMove(isScanLineMove: Boolean) {
        getScanLineRect()
        this.isScanLineMove = isScanLineMove
        postInvalidate()
    }

    /**
     * Defaults are set in dp first, attributes then override them in init, and only after that is
     * mBaseAnimTime captured, so it holds the attribute value.
     */
    init {
        marginHorizontal = ToolUtils.dp2px(context, 30)
        topOffset = ToolUtils.dp2px(context, 120)
        bottomOffset = ToolUtils.dp2px(context, 200)
        borderSize = ToolUtils.dp2px(context, 1)
        mAnimTime = 2000
        mMaskColor = Color.parseColor("#99000000")
        borderColor = Color.parseColor("#D8D8D8")
        cornerRadius = ToolUtils.dp2px(context, 20)
        scanLineMovePerStep = ToolUtils.dp2px(context, 2)
        isRoundRect = true
        init(context, attrs)
        mBaseAnimTime = mAnimTime
        // Only flags the matrix; it is recomputed lazily on the next draw.
        addOnLayoutChangeListener(OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            //布局变化时需要重新计算变换矩阵
            needUpdateTransformation = true
        })

    }

    private fun init(
        context: Context, attrs: AttributeSet?
    ) {
        // Each getter falls back to the default already in the field when the attribute is absent.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphicOverlay)
        //扫描框的宽度
        rectWidth = typedArray.getDimensionPixelSize(R.styleable.GraphicOverlay_qrcv_rectWidth, rectWidth)
        marginHorizontal = typedArray.getDimensionPixelSize(
            R.styleable.GraphicOverlay_qrcv_marginHorizontal, marginHorizontal
        )
        topOffset = typedArray.getDimensionPixelSize(R.styleable.GraphicOverlay_qrcv_rectTopOffset, topOffset)
        bottomOffset = typedArray.getDimensionPixelSize(R.styleable.GraphicOverlay_qrcv_rectBottomOffset, bottomOffset)
        // 获取到边框的大小
        borderSize = typedArray.getDimensionPixelSize(R.styleable.GraphicOverlay_qrcv_borderSize, borderSize)
        //边框颜色
        borderColor = typedArray.getColor(R.styleable.GraphicOverlay_qrcv_borderColor, borderColor)
        // 获取到边框遮罩色
        mMaskColor = typedArray.getColor(R.styleable.GraphicOverlay_qrcv_marskColor, mMaskColor)
        // 获取到动画执行时间
        mAnimTime = typedArray.getInteger(R.styleable.GraphicOverlay_qrcv_animTime, mAnimTime)
        // 获取到扫描线的图片
        customScanLineDrawable = typedArray.getDrawable(R.styleable.GraphicOverlay_qrcv_customScanLineDrawable)
        // 获取是否为圆角矩形扫描边框
        isRoundRect = typedArray.getBoolean(R.styleable.GraphicOverlay_qrcv_isRoundRect, true)
        // 回收TypedArray
        typedArray.recycle()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Takes the measured size from the view rather than from the arguments, which lets
        // setTopOffset pass placeholder values.
        mWidth = width
        mHeight = height

        //扫描框宽度为视图宽度减去两侧边距
        rectWidth = mWidth - 2 * marginHorizontal
        // Starts from the base time so repeated size changes do not multiply the rescaling.
        mAnimTime = mBaseAnimTime

        // If the square frame plus both offsets does not fit the height, the frame shrinks to the
        // space left and the sweep time is scaled by width/height. Example: width 1080 with margin
        // 90 gives 900. Height 1600 with offsets 360 and 600 leaves 640. mAnimTime becomes
        // 900*2000/640 = 2812. If the offsets leave no height, the frame keeps its full
        // width.
        if (mHeight < rectWidth + topOffset + bottomOffset && mHeight > topOffset + bottomOffset) {
            val frameHeight = mHeight - topOffset - bottomOffset

            // 按照比例设置耗时
            mAnimTime = rectWidth * mAnimTime / frameHeight
            rectWidth = frameHeight
        }

        // The frame must be rebuilt first because the line and flashlight rects read it. The
        // flashlight rebuild also recomputes the scan delay, so it has to follow the mAnimTime
        // update above.
        mFramingRect = getFrameRect(true)

        mScanLineRect = getScanLineRect(true)
        mFlashLightRect = getFlashLightRect(true)

    }

    /**
     * 抽象的Graphic的定义，每一个元素实现自己的draw方法，也就是对应的绘制方式。
     * GraphicOverlay来处理所有元素的坐标位移，通过一系列绘制后最终调用postInvalidate()，刷新视图
     */
    abstract class Graphic //构造函数，给定overlay对象
        (private val overlay: GraphicOverlay, val content: String) {
        //子类必须实现的抽象draw方法
        abstract fun draw(canvas: Canvas)

        // Both helpers require a non-null paint and text and throw otherwise.
        fun drawRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint?) {
            canvas.drawRect(left, top, right, bottom, paint!!)
        }

        fun drawText(canvas: Canvas, text: String?, x: Float, y: Float, paint: Paint?) {
            canvas.drawText(text!!, x, y, paint!!)
        }

        //获取到当前运行的上下文
        val applicationContext: Context
            get() = overlay.context.applicationContext

        //获取当前Overlay中的变化矩阵，因为反正就是基于一个视图的位移操作，所以即使是多个Graphics也没关系
        val transformationMatrix: Matrix
            get() = overlay.transformationMatrix
        val isImageFlipped: Boolean
            get() = overlay.isImageFlipped

        //刷新视图
        fun postInvalidate() {
            overlay.postInvalidate()
        }

        // Converts an image pixel length to view pixels with the overlay's current scale factor.
        fun scale(imagePixel: Float): Float { // 计算出相对于屏幕的位移
            return imagePixel * overlay.scaleFactor
        }

        //X轴
        fun translateX(x: Float): Float {
            return if (overlay.isImageFlipped) { // 镜像翻转处理
                overlay.width - (scale(x) - overlay.postScaleWidthOffset)
            } else {
                scale(x) - overlay.postScaleWidthOffset
            }
        }

        //Y轴
        fun translateY(y: Float): Float {
            // Y is never mirrored, only scaled and shifted up by the cropped top margin.
            return scale(y) - overlay.postScaleHeightOffset
        }

        //根据Z高度来更改对应的画笔的颜色
        fun updatePaintColorByZValue(
            paint: Paint, canvas: Canvas, visualizeZHeight: Boolean, rescaleZHeight: Boolean, zInImagePixel: Float,
            zMin: Float, zMax: Float
        ) {
            if (!visualizeZHeight) {
                return
            }
            val zLowerBoundInScreenPixel: Float
            val zUpperBoundInScreenPixel: Float
            if (rescaleZHeight) {
                zLowerBoundInScreenPixel = min(-0.001f, scale(zMin))
                zUpperBoundInScreenPixel = Math.max(0.001f, scale(zMax))
            } else {
                zLowerBoundInScreenPixel = (-1.0f * canvas.width)
                zUpperBoundInScreenPixel = (1.0f * canvas.width)
            }
            val zInScreenPixel = scale(zInImagePixel)
            if (zInScreenPixel < 0) {
                var v = (zInScreenPixel / zLowerBoundInScreenPixel * 255).toInt()
                v = constrainToRange(v, 0, 255)
                paint.setARGB(
                    255,
                    255,
                    255 - v,
                    255 - v
                )
            } else {
                var v = (zInScreenPixel / zUpperBoundInScreenPixel * 255).toInt()
                v = constrainToRange(v, 0, 255)
                paint.setARGB(
                    255,
                    255 - v,
                    255 - v,
                    255
                )
            }
        }

        // Graphics are not clickable unless a subclass overrides this hit test.
        open fun isAvaliableClickRect(x: Float, y: Float): Boolean {
            return false
        }

    }

    var overlayClickCallback: OverlayClickCallback? = null //视图的点击事件回调

    /**
     * Where the last ACTION_DOWN landed, used to tell a tap from a drag.
     */
    var touchX = 0f
    var touchY = 0f

    // 定义视图的触摸事件
    fun onTouchEventHandle(event: MotionEvent): Boolean {

        var x = event.x
        var y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = x
                touchY = y
                return false
            }
            MotionEvent.ACTION_UP -> {
                if (abs(x - touchX) < 20 && abs(y - touchY) < 20) {
                    //单击事件

                    for (graphic in graphics) {
                        if (graphic.isAvaliableClickRect(x, y)) {
                            touchX = 0f
                            touchY = 0f
                            overlayClickCallback?.onOverlayClick(graphic.content)
                            return true
                        }
                    }
                    // Requires the flashlight rect to have been built by onSizeChanged or a draw.
                    val imageRect = mFlashLightRect!!
                    if (x >= imageRect.left && x <= imageRect.right
                        && y >= imageRect.top && y <= imageRect.bottom
                    ) {
                        Log.d(
                            "janedoe",
                            "ACTION_UP ------ 1 ------  " + abs(x - touchX) + " " + abs(y - touchY)
                        )
                        setFlashLight(!mFlashLightOpen)
                        overlayClickCallback?.onFlashLightClick(mFlashLightOpen)
                        return true
                    }
                }

            }
        }
        return false
    }

    //设置图片的宽高以及是否镜像
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isImageFlipped: Boolean) {
        synchronized(lock) { //设置图片的宽高
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            this.isImageFlipped = isImageFlipped
            needUpdateTransformation = true
        }
        postInvalidate()
    }


    /**
     * Scales the image to cover the view and centres it, treating half the overflow on the cropped
     * axis as the offset. Example: view 1080x1920, image 480x640: the view is relatively narrower,
     * so scale is 1920/640=3 and the width offset is (1440-1080)/2=180. The matrix applies that
     * scale, shifts by the negative offsets, and mirrors about the view centre for flipped images.
     * Until the image size is known it returns early and leaves the flag set, so the next draw
     * tries again.
     */
    private fun updateTransformationIfNeeded() {
        //当图片尺寸设置完毕后再进行Graphics坐标位置的修改，与背景图片保持一致的图片缩放比
        if (!needUpdateTransformation || imageWidth <= 0 || imageHeight <= 0) {
            return
        }

        val viewAspectRatio = width.toFloat() / height
        val imageAspectRatio = imageWidth.toFloat() / imageHeight
        postScaleWidthOffset = 0f
        postScaleHeightOffset = 0f
        //比较图片的宽高比与视图的宽高比
        if (viewAspectRatio > imageAspectRatio) { // 视图相对于图片较宽 以视图的宽为基准，将图片拉伸，计算出拉伸后图片高度，然后计算出Y轴位移
            // Wider than the image. Fills the width of the view.
            scaleFactor = width / imageWidth.toFloat()
            //将部分被裁减的高度位移到屏幕外，得到位移比例 postScale*Offset
            postScaleHeightOffset = (width / imageAspectRatio - this.height) / 2
        } else { // 视图相对于图片较高  以视图的高度为基准，将图片拉伸，计算出拉伸后图片宽度，然后计算出X轴位移
            // Taller than the image. Fills the height of the view.
            scaleFactor = height.toFloat() / imageHeight
            postScaleWidthOffset = (height * imageAspectRatio - this.width) / 2
        }
        transformationMatrix.reset()
        //修改每个Graphic画布的显示比例
        transformationMatrix.setScale(scaleFactor, scaleFactor)
        //取负值代表进行负方向位移
        transformationMatrix.postTranslate(
            -postScaleWidthOffset,
            -postScaleHeightOffset
        )
        if (isImageFlipped) { //前置镜像 以视图中心为轴左右翻转
            transformationMatrix.postScale(-1f, 1f, width / 2f, height / 2f)
        }
        needUpdateTransformation = false
    }

}
