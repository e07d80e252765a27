/*
 * Draws a chart marker as a filled callout bubble with a pointer arrow, placed below or above the
 * highlighted point and shifted so it stays on screen, and fills its inflated layout from the
 * DataPoint carried by the highlighted entry. The chart library calls refreshContent first, which
 * fills or hides the card and lets the base class measure the view, then draw, which takes the
 * bubble's top-left from getOffsetForDrawingAtPoint and traces the outline around the measured
 * size. markerColor is shared state: refreshContent sets it to the resource colour, or to 0 when
 * there is no data, and draw fills with it. The TimeInterval picks both the layout and the views
 * that are filled.
 */
package com.solnotor.mywellness.myprogress.features.measures.biometric

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solnotor.mywellness.myprogress.features.measures.MeasureFormats
import com.solnotor.mywellness.myprogress.features.measures.model.TimeInterval
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.ui.ColorIds
import com.solnotor.mywellness.ui.DimenIds
import com.solnotor.mywellness.ui.LayoutIds
import com.solnotor.mywellness.ui.ViewIds
import com.solnotor.mywellness.shared.android.ext.utils.ColorUtils
import com.solnotor.mywellness.shared.android.ext.utils.DateUtils2
import com.solnotor.mywellness.shared.android.ext.utils.ViewUtils
import java.util.Calendar
import java.util.Date

/**
 * Lint is silenced because the view has no (Context, AttributeSet) constructor, so it can only be
 * built in code.
 */
@SuppressLint("ViewConstructor")
class BiometricMarkerView(
    context: Context,
    private val timeInterval: TimeInterval,
    private val onClick: (DataPoint) -> Unit)
    : MarkerView(context, layoutFor(timeInterval)) {

    companion object {
        /**
         * Lives in the companion because it is evaluated as the superclass constructor argument,
         * before any instance state exists.
         */
        private fun layoutFor(timeInterval: TimeInterval) = when (timeInterval) {
            TimeInterval.SINGLE -> LayoutIds.markerSingle
            TimeInterval.AVERAGE -> LayoutIds.markerAverage
        }
    }

    /**
     * Top-left corner of the bubble in canvas coordinates, recorded on each draw.
     */
    var drawingPosX = 0f
    var drawingPosY = 0f
    /**
     * Time of the last ACTION_DOWN, compared with the following ACTION_UP.
     */
    private var lastTouchTime: Long = 0
    /**
     * Gap kept between the arrow tip and the point; declared before arrowHeight because that
     * initializer reads it.
     */
    var arrowOffset = ViewUtils.getDimenPixels(this, DimenIds.markerArrowOffset)
    var markerColor = ViewUtils.getColor(this, ColorIds.markerColor)

    var arrowWidth = ViewUtils.getDimenPixels(this, DimenIds.markerArrowWidth).toFloat()

    // the arrow offset is always added to the stored arrow height
    var arrowHeight = ViewUtils.getDimenPixels(this, DimenIds.markerArrowHeight).toFloat() + arrowOffset
        set(value) {
            field = value + arrowOffset
        }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val off = getOffsetForDrawingAtPoint(posX, posY)
        // take translation into account
        val save = canvas.save()

        val path = Path()
        // Point near the top, so the bubble sits below it with the arrow on its top edge. With a
        // height dimension of 10 and arrowOffset 4, arrowHeight is 14: the box top lands at posY +
        // 14 and the tip at -14 + 4 from it, so at posY + 4.
        if (posY < height + arrowHeight) {
            path.moveTo(0f, 0f)

            // Near the right edge offset.x is -width, so the arrow sits at the box's right corner,
            // directly at posX.
            if (posX > ColorUtils.getScreenWidth(context) - width) {
                path.lineTo(width - arrowWidth / 2, 0f)
                path.lineTo(width.toFloat(), -arrowHeight + arrowOffset)
                path.lineTo(width.toFloat(), 0f)
            } else if (posX > width / 2) {
                // Box centred on posX, arrow in the middle of the top edge.
                path.lineTo(width / 2f - arrowWidth / 2, 0f)
                path.lineTo(width / 2f, -arrowHeight + arrowOffset)
                path.lineTo(width / 2f + arrowWidth / 2, 0f)
            } else {
                // Box starts at posX, so the arrow rises from the left corner.
                path.lineTo(0f, -arrowHeight + arrowOffset)
                path.lineTo(0 + arrowWidth / 2, 0f)
            }
            // Finishes the rectangle, then moves the outline to the bubble's top-left.
            path.lineTo(width + 0f, 0f)
            path.lineTo(width + 0f, height + 0f)
            path.lineTo(0f, height + 0f)
            path.lineTo(0f, 0f)
            path.offset(off.x + posX, off.y + posY)

        } else {
            // Bubble above the point: the arrow hangs from the bottom edge, and after the offset
            // of -height - arrowHeight its tip lands at posY - arrowOffset.
            path.moveTo(0f, 0f)
            path.lineTo(width + 0f, 0f)
            path.lineTo(width + 0f, height + 0f)

            if (posX > ColorUtils.getScreenWidth(context) - width) {
                path.lineTo(width.toFloat(), height + arrowHeight - arrowOffset)
                path.lineTo(width - arrowWidth / 2, height + 0f)
                path.lineTo(0f, height + 0f)
            } else if (posX > width / 2) {
                path.lineTo(width / 2f + arrowWidth / 2, height + 0f)
                path.lineTo(width / 2f, height + arrowHeight - arrowOffset)
                path.lineTo(width / 2f - arrowWidth / 2, height + 0f)
                path.lineTo(0f, height + 0f)
            } else {
                path.lineTo(0 + arrowWidth / 2, height + 0f)
                path.lineTo(0f, height + arrowHeight - arrowOffset)
                path.lineTo(0f, height + 0f)
            }
            path.lineTo(0f, 0f)
            path.offset(off.x + posX, off.y + posY)
        }

        drawingPosX = off.x + posX
        drawingPosY = off.y + posY

        // When refreshContent found no data, markerColor is 0, which is fully transparent, so the
        // outline paints nothing visible.
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = markerColor
        canvas.drawPath(path, paint)

        // translate to the correct position and draw
        canvas.translate(posX + off.x, posY + off.y)
        // View.draw renders the inflated layout at the translated origin over the filled outline;
        // restoring the save count keeps the translation from affecting later chart drawing.
        draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        if (posY <= height + arrowHeight) { // top
            offset.y = arrowHeight
        } else { // bottom
            offset.y = (-height - arrowHeight)
        }

        // Worked example: width 200 on a 1080-pixel screen gives -200 for posX above 880, -100 for
        // posX above 100, else 0.
        if (posX > ColorUtils.getScreenWidth(context) - width) {
            offset.x = (-width).toFloat()
        } else {
            offset.x = 0f
            if (posX > width / 2) {
                offset.x = (-width / 2f)
            }
        }

        return offset
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Records the press time so the release can be told apart from a long press.
            MotionEvent.ACTION_DOWN -> {
                val cal = Calendar.getInstance()
                lastTouchTime = cal.timeInMillis
            }
            // A release under 500 ms after the press calls performClick, which runs any listener
            // refreshContent set.
            MotionEvent.ACTION_UP -> {
                val cal = Calendar.getInstance()
                val currentTime: Long = cal.timeInMillis
                // a short tap counts as a click
                if (currentTime - lastTouchTime < 500) performClick()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // This is null when the entry has no DataPoint payload, and that hides the card.
        val data = (e?.data as? DataPoint)
        // Each mode looks up only ids from the layout layoutFor chose for it.
        when(timeInterval) {

            TimeInterval.SINGLE -> {
                if (data != null) {
                    val container = findViewById<CardView>(ViewIds.cardContainer)
                    container.visibility = View.VISIBLE
                    findViewById<MyWellnessTextView>(ViewIds.textValue).text = MeasureFormats.getValueFormat().format(data.value)
                    findViewById<MyWellnessTextView>(ViewIds.textDate).text = DateUtils2.formatDate(data.date, "d MMM")
                    findViewById<MyWellnessTextView>(ViewIds.textUnit).text = data.unitString

                    // Restores the fill colour after an earlier entry without data set it to 0.
                    markerColor = ViewUtils.getColor(this, ColorIds.markerColor)
                } else {
                    val container = findViewById<CardView>(ViewIds.cardContainer)
                    container.visibility = View.GONE
                    markerColor = 0
                }
            }

            TimeInterval.AVERAGE -> {
                if (data != null) {
                    val container = findViewById<CardView>(ViewIds.cardContainerAvg)
                    container.visibility = View.VISIBLE

                    // With a maximum the card shows a min/max pair and hides the unit; without one
                    // it shows the value with its unit.
                    if (data.maxValue != null) {
                        val layoutMax = findViewById<RelativeLayout>(ViewIds.layoutMax)
                        layoutMax.visibility = View.VISIBLE
                        findViewById<MyWellnessTextView>(ViewIds.textMinLabel).visibility = View.VISIBLE
                        findViewById<MyWellnessTextView>(ViewIds.textUnitAvg).visibility = View.GONE
                        findViewById<MyWellnessTextView>(ViewIds.textMaxValue).text = MeasureFormats.getValueFormat().format(data.maxValue)
                    } else {
                        val layoutMax = findViewById<RelativeLayout>(ViewIds.layoutMax)
                        layoutMax.visibility = View.GONE
                        findViewById<MyWellnessTextView>(ViewIds.textMinLabel).visibility = View.GONE
                        findViewById<MyWellnessTextView>(ViewIds.textUnitAvg).visibility = View.VISIBLE
                        findViewById<MyWellnessTextView>(ViewIds.textUnitAvg).text = data.unitString
                    }

                    findViewById<MyWellnessTextView>(ViewIds.textMinValue).text = MeasureFormats.getValueFormat().format(data.value)
                    findViewById<MyWellnessTextView>(ViewIds.textMonthDate).text = DateUtils2.formatDate(data.date, "MMM yyyy")

                    markerColor = ViewUtils.getColor(this, ColorIds.markerColor)
                    // Replaced on every refresh, so a tap reports the entry shown last.
                    setOnClickListener { onClick(data) }

                } else {
                    val container = findViewById<CardView>(ViewIds.cardContainerAvg)
                    container.visibility = View.GONE
                    markerColor = 0
                }
            }
        }
        // The base class measures and lays out the view here, so it runs after the texts change
        // and draw sees the new width and height.
        super.refreshContent(e, highlight)
    }

    /**
     * Payload read from Entry.data; maxValue null means a single value, and toString prints with
     * the Data prefix.
     */
    data class DataPoint(val date: Date, val value: Double, val maxValue: Double?, val unitString: String?) {
        override fun toString(): String =
            "Data(date=$date, value=$value, maxValue=$maxValue, unitString=$unitString)"
    }
}
