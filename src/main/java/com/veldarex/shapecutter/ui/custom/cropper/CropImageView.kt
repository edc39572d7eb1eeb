/*
 * Draws a bitmap scaled to fit and centred, dims everything outside a crop window, and lets the
 * user drag the window or its corners. The window is held in image pixels in win. resetWindow
 * derives scale, offX and offY from the view and bitmap sizes, and these map the window to screen
 * pixels for drawing and map touches back. onTouchEvent picks a mode on down and moves or resizes
 * the window on move. getCroppedImage cuts win out of the bitmap, masked to an oval when that
 * shape is set.
 */
package com.veldarex.shapecutter.ui.custom.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CropImageView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class CropShape { RECTANGLE, OVAL }
    enum class Guidelines { OFF, ON_TOUCH, ON }

    /**
     * Setting any of these three discards the current window and builds a fresh centred one.
     */
    var aspectRatioX = 1; set(v) { field = v; resetWindow() }
    var aspectRatioY = 1; set(v) { field = v; resetWindow() }
    var fixAspectRatio = false; set(v) { field = v; resetWindow() }
    var borderLineThickness = 3f; set(v) { field = v; invalidate() }
    // Not "backgroundColor": its setter would clash with View.setBackgroundColor(int).
    var cropBackgroundColor = 0xAA000000.toInt(); set(v) { field = v; invalidate() }
    var cropShape = CropShape.RECTANGLE; set(v) { field = v; invalidate() }
    var guidelines = Guidelines.ON_TOUCH; set(v) { field = v; invalidate() }
    var bitmap: Bitmap? = null; set(v) { field = v; resetWindow() }

    /**
     * Converts the 24dp touch radius and the 40dp minimum window size into pixels.
     */
    private val dp = resources.displayMetrics.density
    private val win = RectF() // crop window in image pixels
    /**
     * Scratch rect reused by onDraw, first for the image bounds and then for the window on screen.
     */
    private val tmp = RectF()
    private val path = Path()
    private var scale = 1f
    private var offX = 0f
    private var offY = 0f
    private var mode = -1 // -1 idle, 0..3 resizing corner TL/TR/BR/BL, 4 moving
    /**
     * Image-pixel position of the corner opposite the dragged one, held fixed while resizing.
     */
    private var ax = 0f
    private var ay = 0f
    /**
     * Last touch in view pixels, so each move applies only the delta since the previous event.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val imgPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE }

    /**
     * Width over height when fixed, else 0 for a free window; e.g. 16 and 9 give about 1.78, and a
     * zero or negative side also gives 0.
     */
    private fun ratio() = if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) aspectRatioX.toFloat() / aspectRatioY else 0f
    /**
     * Corners are numbered clockwise from top-left: 0 and 3 are on the left, 0 and 1 on the top,
     * and (i + 2) % 4 is the opposite corner.
     */
    private fun cornerX(i: Int) = if (i == 0 || i == 3) win.left else win.right
    private fun cornerY(i: Int) = if (i < 2) win.top else win.bottom

    /**
     * Fits the bitmap in the view and centres it; e.g. 300x100 in a 600x600 view gives scale 2,
     * offX 0 and offY 200. The window starts at 80% of each side, and a fixed ratio shrinks the
     * longer one: 240x80 at 1:1 becomes 80x80, placed at 110..190 by 10..90.
     */
    private fun resetWindow() {
        val b = bitmap
        // Before layout the view size is zero, so nothing is computed; onSizeChanged calls this
        // again once it is known.
        if (b != null && width > 0 && height > 0) {
            val bw = b.width.toFloat()
            val bh = b.height.toFloat()
            scale = min(width / bw, height / bh)
            offX = (width - bw * scale) / 2
            offY = (height - bh * scale) / 2
            var w = bw * 0.8f
            var h = bh * 0.8f
            val r = ratio()
            if (r > 0) { if (w / h > r) w = h * r else h = w / r }
            win.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2)
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        tmp.set(offX, offY, offX + b.width * scale, offY + b.height * scale)
        canvas.drawBitmap(b, null, tmp, imgPaint)
        tmp.set(offX + win.left * scale, offY + win.top * scale, offX + win.right * scale, offY + win.bottom * scale)
        val oval = cropShape == CropShape.OVAL
        path.reset()
        // EVEN_ODD turns the window shape into a hole in the full-view rectangle, so only the area
        // outside it is dimmed.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (oval) path.addOval(tmp, Path.Direction.CW) else path.addRect(tmp, Path.Direction.CW)
        fillPaint.color = cropBackgroundColor
        canvas.drawPath(path, fillPaint)
        linePaint.strokeWidth = borderLineThickness
        // ON_TOUCH shows the thirds only while a touch mode is active.
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && mode >= 0)) {
            canvas.save()
            // Oval mode clips the lines to the oval by reusing path; restore removes the clip
            // before the border is drawn.
            if (oval) { path.reset(); path.addOval(tmp, Path.Direction.CW); canvas.clipPath(path) }
            for (i in 1..2) {
                // i = 1 and 2 place the lines at one and two thirds of the window.
                val x = tmp.left + tmp.width() * i / 3
                val y = tmp.top + tmp.height() * i / 3
                canvas.drawLine(x, tmp.top, x, tmp.bottom, linePaint)
                canvas.drawLine(tmp.left, y, tmp.right, y, linePaint)
            }
            canvas.restore()
        }
        if (oval) canvas.drawOval(tmp, linePaint) else canvas.drawRect(tmp, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap, touches are not consumed.
        val b = bitmap ?: return false
        val bw = b.width.toFloat()
        val bh = b.height.toFloat()
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mode = -1
                // The nearest corner within 24dp wins; with <=, a later corner at an equal
                // distance takes it.
                var best = 24 * dp
                for (i in 0..3) {
                    val d = hypot(offX + cornerX(i) * scale - x, offY + cornerY(i) * scale - y)
                    if (d <= best) { best = d; mode = i }
                }
                // A corner touch fixes the opposite corner for resize, and a touch inside the
                // window moves it; any other down is not consumed, so the rest of that gesture
                // doesn't arrive here.
                if (mode >= 0) { ax = cornerX((mode + 2) % 4); ay = cornerY((mode + 2) % 4) }
                else if (win.contains((x - offX) / scale, (y - offY) / scale)) mode = 4
                else return false
                lastX = x
                lastY = y
                // Keeps a scrolling parent from taking over the gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> when {
                mode == 4 -> {
                    // The screen delta is divided by scale to move the window in image pixels.
                    win.offset((x - lastX) / scale, (y - lastY) / scale)
                    // Pushes the window back inside the bitmap; e.g. left at -15 on a 300-wide
                    // image shifts it by +15, and a window already inside shifts by 0.
                    win.offset(max(0f, -win.left) - max(0f, win.right - bw), max(0f, -win.top) - max(0f, win.bottom - bh))
                    lastX = x
                    lastY = y
                }
                // The touch is clamped to the bitmap before it becomes the new corner.
                mode >= 0 -> resize(((x - offX) / scale).coerceIn(0f, bw), ((y - offY) / scale).coerceIn(0f, bh), bw, bh)
                else -> return false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mode < 0) return false
                mode = -1
            }
            else -> return mode >= 0
        }
        invalidate()
        return true
    }

    // Resizes the dragged corner to (px, py) in image pixels, the opposite corner (ax, ay) fixed.
    private fun resize(px: Float, py: Float, bw: Float, bh: Float) {
        // +1 means the dragged corner lies right of, or below, the fixed one.
        val sx = if (mode == 1 || mode == 2) 1f else -1f
        val sy = if (mode >= 2) 1f else -1f
        // The minimum side is 40dp in image pixels, but never more than the bitmap's shorter side.
        val m = min(40 * dp / scale, min(bw, bh))
        // Dragging past the fixed corner does not flip the window; the side just stays at the
        // minimum.
        var w = max((px - ax) * sx, m)
        var h = max((py - ay) * sy, m)
        // Room from the fixed corner to the bitmap edge on the dragged side.
        val maxW = if (sx > 0) bw - ax else ax
        val maxH = if (sy > 0) bh - ay else ay
        val r = ratio()
        if (r > 0) {
            // The relatively larger side leads and the other follows, then both shrink together if
            // either runs out of room; e.g. r 1, w 120, h 60 gives 120x120, and a maxH of 100
            // makes it 100x100.
            if (w / h > r) h = w / r else w = h * r
            if (w > maxW) { w = maxW; h = w / r }
            if (h > maxH) { h = maxH; w = h * r }
        } else {
            w = min(w, maxW)
            h = min(h, maxH)
        }
        // The window is rebuilt from the fixed corner toward the drag direction.
        val l = if (sx > 0) ax else ax - w
        val t = if (sy > 0) ay else ay - h
        win.set(l, t, l + w, t + h)
    }

    fun getCroppedImage(): Bitmap? {
        val b = bitmap ?: return null
        // Rounds and clamps the window so the cut is at least 1x1 and inside the bitmap; e.g.
        // 110.4..189.6 becomes 110..190, width 80.
        val l = win.left.roundToInt().coerceIn(0, b.width - 1)
        val t = win.top.roundToInt().coerceIn(0, b.height - 1)
        val r = win.right.roundToInt().coerceIn(l + 1, b.width)
        val btm = win.bottom.roundToInt().coerceIn(t + 1, b.height)
        val crop = Bitmap.createBitmap(b, l, t, r - l, btm - t)
        if (cropShape != CropShape.OVAL) return crop
        val out = Bitmap.createBitmap(crop.width, crop.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(out)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // Draws an opaque oval, then SRC_IN keeps the image only where the oval is, leaving the
        // corners transparent.
        c.drawOval(RectF(0f, 0f, out.width.toFloat(), out.height.toFloat()), p)
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        c.drawBitmap(crop, 0f, 0f, p)
        return out
    }
}
