package com.solnotor.mywellness.ui.chart.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import kotlin.math.max
import kotlin.math.roundToInt

@Suppress("LeakingThis")
class HorizontalZoneLineChart : LineChart {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs,
        defStyle
    )

    var zones: MutableList<HorizontalZone> = mutableListOf()
        private set

    private val fillPaint = Paint().apply { style = Paint.Style.FILL }
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
    }

    /**
     * Holds two x,y pairs. Only the y slots [1] and [3] are written; the x slots are never read
     * back.
     */
    private val pixelBounds = FloatArray(4)

    override fun onDraw(canvas: Canvas) {
        // Bands and labels are painted before super.onDraw, so the chart data is drawn on top of
        // them.
        zones.forEach { zone ->
            pixelBounds[1] = zone.lowerBound; pixelBounds[3] = zone.upperBound
            // invert y axis, value and view space are from different origins
            mLeftAxisTransformer.pointValuesToPixel(pixelBounds)
            fillPaint.color = zone.color
            // After the transform, upperBound gives the smaller pixel y. So pixelBounds[3] is the
            // rect's top and pixelBounds[1] its bottom.
            canvas.drawRect(
                mViewPortHandler.contentLeft(),
                pixelBounds[3],
                mViewPortHandler.contentRight(),
                pixelBounds[1],
                fillPaint
            )

            textPaint.color = zone.textColor
            textPaint.textSize = zone.textSize
            val zoneLabel = zone.label
            val maxTextRenderLeft = mViewPortHandler.contentRight() -
                    measureMaxLineWidth(textPaint, zoneLabel) - zone.textMarginRight
            drawMultiLineText(
                canvas,
                zoneLabel,
                maxTextRenderLeft,
                pixelBounds[3] + zone.textMarginTop,
                textPaint
            )
        }
        super.onDraw(canvas)
    }

    /** Helper method that draws multi line text on provided [canvas]  */
    private fun drawMultiLineText(
        canvas: Canvas,
        text: String,
        x: Float,
        y: Float,
        paint: TextPaint
    ) {
        var y = y
        if (text.contains("\n")) {
            val split: List<String> = text.split("\n".toRegex())
            for (line in split) {
                canvas.drawText(line, x, y, paint)
                // Lines advance by the text size rounded to whole pixels, with no extra leading. A
                // size of 14.6 gives 15 px per line.
                y += paint.textSize.roundToInt()
            }
        } else {
            canvas.drawText(text, x, y, paint)
        }
    }

    /** Helper method that measures the widest line of a string which can be multi line */
    private fun measureMaxLineWidth(paint: TextPaint, text: String): Float {
        val split = text.split("\n".toRegex())
        // split always returns at least one element (an empty label gives one empty string), so
        // first() does not throw.
        return split.fold(paint.measureText(split.first())) { acc, line ->
            max(acc, paint.measureText(line))
        }
    }

    /** Add an [HorizontalZone] instance */
    fun addZone(zone: HorizontalZone) {
        zones.add(zone)
    }

    /** Clears previously set internal zones */
    fun clearZones() {
        // This assigns a new list instead of clearing the old one, so a list read earlier through
        // zones keeps its contents.
        zones = mutableListOf()
    }

    /** Defines an horizontal rectangle to be drawn in rectangle read from top the bottom at
        horizontal axis. It can also render a text on the right side of the chart, it can accept
        multiline string
    */
    data class HorizontalZone(
        /** Background color of the horizontal band */
        val color: Int,
        /** Bottom of the band, in chart values along the y axis */
        val lowerBound: Float,
        /** Top of the band, in chart values along the y axis */
        val upperBound: Float,
        /** Dynamic label to be drawn on top of the band */
        val label: String,
        /** Text tint/color */
        val textColor: Int,
        /** Size of the text */
        val textSize: Float,
        /** Margin between the [upperBound] and the text */
        val textMarginTop: Float,
        /** Margin between the text and the right side of the content area */
        val textMarginRight: Float,
    )

}
