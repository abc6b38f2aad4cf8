/*
 * Draws a run of text as a pill: a rounded rectangle in bgColor with the text in textColor on top,
 * through a ReplacementSpan. getSize reserves the width, either the preset size or the measured
 * text plus corner radius and padding on each side. draw paints the background, stores that
 * rectangle in bgRect, and draws the text, trimmed and centred when the width was preset. The
 * companion LinkMovementMethod maps a finger lift to the span under it and calls its click with
 * the span's index and the last drawn rectangle, so rectF is only meaningful once draw has run.
 */
package com.jalririo.yingyudiandu.arithmetic.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ReplacementSpan
import android.view.MotionEvent
import android.widget.TextView

class RoundCornerBackgroundSpan(
    private var bgColor: Int,
    private var textColor: Int,
    private var radius: Float,
    private var padding: Float,
    val index: Int,
    private var size: Int = 0,
    private val click: (Int, RectF) -> Unit
) :
    ReplacementSpan() {

    /**
     * True when getSize found size already above zero. A width computed on the first call is kept,
     * so later getSize calls also set this to true.
     */
    private var fix = false
    private var bgRect: RectF = RectF()

    val rectF: RectF
        get() = bgRect

    val spanSize: Int
        get() = size

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (text == null || text.isEmpty()) {
            return 0
        }
        if (size > 0) {
            fix = true
        } else {
            fix = false
            // Width is the text plus radius and padding on both sides, e.g. text 40 px, radius 8,
            // padding 4 gives 40 + 16 + 8 = 64.
            size = (paint.measureText(text, start, end) + 2 * radius + 2 * padding).toInt()
            if (size < 0) {
                size = 0
            }
        }
        return size
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text.isEmpty()) {
            return
        }
        paint.color = bgColor
        paint.isAntiAlias = true
        // Horizontally the box is inset by padding from both edges of the reserved width.
        // Vertically it runs from the font ascent (negative) to the descent around the baseline y.
        bgRect = RectF(
            x + padding,
            y + paint.ascent(),
            x + size - padding,
            y.toFloat() + paint.descent()
        )
        canvas.drawRoundRect(bgRect, radius, radius, paint)
        paint.color = textColor
        var content = text.subSequence(start, end).toString()
        var textWidth = paint.measureText(content, 0, content.length).toInt()
        val newX: Float
        if (fix) {
            // Room for text is size minus radius and padding on both sides, e.g. 64 - (16 + 8) =
            // 40 px.
            if (textWidth > size - (2 * radius + 2 * padding)) {
                try {
                    // Drops the last character until the text fits. If it shrinks to empty,
                    // subSequence(0, -1) throws and the catch leaves the text empty.
                    do {
                        content = content.subSequence(0, content.length - 1).toString()
                        textWidth = paint.measureText(
                            content,
                            0,
                            content.length
                        ).toInt()
                    } while (textWidth > size - (2 * radius + 2 * padding))
                } catch (ignored: Exception) {
                }
                // Centres the trimmed text in the free room, e.g. room 40, text 30 gives x + 5 + 8
                // + 4.
                newX = x + (size - (2 * radius + 2 * padding) - textWidth) / 2 + radius + padding
            } else {
                newX = x + radius + padding
            }
        } else {
            newX = x + radius + padding
        }
        canvas.drawText(content, 0, content.length, newX, y.toFloat(), paint)
    }

    companion object Instance {
        val method: LinkMovementMethod = object : LinkMovementMethod() {
            override fun onTouchEvent(
                widget: TextView,
                buffer: Spannable,
                event: MotionEvent
            ): Boolean {
                // Only a finger lift triggers a click. The touch point is moved into layout
                // coordinates by removing the view padding and adding the scroll offset.
                if (event.action == MotionEvent.ACTION_UP) {
                    var x = event.x
                    var y = event.y
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y.toInt())
                    // The line and character offset under the finger pick which span was touched.
                    val off = layout.getOffsetForHorizontal(line, x)
                    val spans =
                        buffer.getSpans(off, off, RoundCornerBackgroundSpan::class.java)
                    if (spans.isNotEmpty()) {
                        val rectF = spans[0].rectF
                        val index = spans[0].index
                        // Only the first span found at the offset is clicked, and the event is
                        // consumed.
                        spans[0].click(index, rectF)
                        return true
                    }
                }
                // All other events return false without calling the base LinkMovementMethod
                // handling.
                return false
            }
        }
    }
}
