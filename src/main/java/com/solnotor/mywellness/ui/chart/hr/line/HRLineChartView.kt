/*
 * Hosts a HorizontalZoneLineChart that plots heart rate over time or distance, with shaded zone
 * bands and a dashed reference line at 60 drawn over it. The setters push config, points and zones
 * into LiveData. bind stores the lifecycle owner and starts the observers, and LiveData hands any
 * values set earlier to them once observation begins. The config observer sets the no-data text
 * and x-axis formatter. A merged observer of config, zones and points recomputes the Y range,
 * rebuilds the zone bands and replaces the line data, then invalidates this view so dispatchDraw
 * redraws the 60 line against the current axis range.
 */
package com.solnotor.mywellness.ui.chart.hr.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.solnotor.mywellness.ui.chart.common.HorizontalZoneLineChart
import com.solnotor.mywellness.core.android.data.model.MeasurementSystemType
import com.solnotor.mywellness.core.android.ui.utils.dpToPx
import com.solnotor.mywellness.extensions.android.lifecycle.merge
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class HRLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set in bind just before the observers that use it are started, since both observe with this
     * owner.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Child view that does the plotting. It is added at full size in init, and this view's
     * dispatchDraw paints over it.
     */
    private val chart = HorizontalZoneLineChart(context)

    // region LiveData
    private val configLiveData = MutableLiveData<ConfigBundle>()
    private val pointListLiveData = MutableLiveData<List<HrLineChartPoint>>()
    private val fcMaxLiveData = MutableLiveData(200f)
    private val baseHrBoundLiveData = MutableLiveData<Float>()
    private val zoneListLiveData = MutableLiveData<List<HRLineChartZone>>()
    // endregion
    // region Colori
    private val borderColor = Color.parseColor("#d5d5d5")
    private val axisTextColor = Color.parseColor("#9b9b9b")
    private val dataLineColor = Color.parseColor("#404142")
    private val limitLineColor = Color.parseColor("#B3404142")
    private val zoneColor = Color.parseColor("#B3404142")
    // endregion

    // region Limite
    private var textSize = 0f
    private var strokeWidth = 0f
    /**
     * Pixel gap between the end of the dashed line and its label, filled by initStrokeWidths.
     */
    private var endMargin = 0f
    /**
     * Used twice: as space reserved to the right of the 60 label, and as the top margin of zone
     * labels.
     */
    private var labelGap = 0f
    /**
     * Right margin of zone labels inside their bands.
     */
    private var zonePadding = 0f

    /**
     * Pixel Y of the value 60, recomputed on every draw.
     */
    private var limitLineY = 0f
    /**
     * Declared before labelPaint so that 18 is already set when that paint's apply block reads it.
     * It is also the text size of zone labels.
     */
    private var labelTextSize = 18f

    /**
     * lateinit because its stroke width is known only after initDimensions; it is created by
     * initDashedPaint.
     */
    private lateinit var dashedLinePaint: Paint
    private val limitPath = Path()
    private val labelPaint = TextPaint().apply {
        color = limitLineColor
        // Inside apply, textSize resolves to TextPaint.textSize, not this view's own textSize
        // field.
        textSize = labelTextSize
        isAntiAlias = true
    }

    private var lineStartX = 0f
    private var lineEndX = 0f

    /**
     * Rebuilt on each draw from the current bpmLabel.
     */
    private var label : String = ""
    private var labelWidth = 0f
    private val labelBounds = Rect()
// endregion

    init {
        addView(
            chart,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // Clears the will-not-draw flag FrameLayout sets, so the framework treats this view as
        // drawing content of its own.
        setWillNotDraw(false)
        // Must run before initDashedPaint, which copies strokeWidth; otherwise the paint would
        // keep the initial 0 width.
        initDimensions()
        initDashedPaint()

        configureChart()
    }


    enum class XAxisUnit {
        TIME,
        DISTANCE
    }

    /**
     * xAxisUnit picks the x formatter, and measurementSystem matters only for DISTANCE. A
     * non-empty bpmLabel is appended to zone labels and to the 60 label.
     */
    data class ConfigBundle(
        val xAxisUnit: XAxisUnit,
        val measurementSystem: MeasurementSystemType = MeasurementSystemType._Undefined,
        val noDataText: String = "No data",
        val bpmLabel: String? = null
    )

    /**
     * One sample: xAxisValue goes on the x-axis and hrValue on the left axis.
     */
    data class HrLineChartPoint(
        val xAxisValue: Float,
        val hrValue: Float
    )

    /**
     * Band between lowerBound and upperBound on the heart-rate axis, filled with color; its text
     * comes from formatZoneLabel.
     */
    data class HRLineChartZone(
        val label: String,
        @param:ColorInt val color: Int,
        val lowerBound: Float,
        val upperBound: Float
    )


    /**
     * Imposta la lista dei punti del grafico
     */
    fun setPointList(pointList: List<HrLineChartPoint>) {
        /**
         * Stores a copy, so later changes to the caller's list do not reach the chart.
         */
        pointListLiveData.value = pointList.toList()
    }

    /**
     * Imposta la configurazione del grafico
     */
    fun setConfig(config: ConfigBundle) {
        configLiveData.value = config
    }

    fun setFcMax(value: Float) {
        fcMaxLiveData.value = value
    }

    fun setBaseHrBound(value: Float) {
        baseHrBoundLiveData.value = value
    }

    fun setZoneList(zoneList: List<HRLineChartZone>) {
        // Stored as given, without the copy setPointList makes.
        zoneListLiveData.value = zoneList
    }

    /**
     * Collega la view al lifecycleOwner e avvia l'osservazione dei dati
     */
    fun bind(lifecycleOwner: LifecycleOwner, config: ConfigBundle? = null) {
        this.lifecycleOwner = lifecycleOwner
        // An optional config goes through setConfig, like any later update.
        config?.let { setConfig(it) }
        observeConfig()
        observeChartData()
    }

    private fun applyXAxisUnit(config: ConfigBundle) {
        when (config.xAxisUnit) {
            // TimeValueFormatter is one shared object, while DistanceValueFormatter is built per
            // config because it reads the measurement system.
            XAxisUnit.TIME -> chart.xAxis.valueFormatter = TimeValueFormatter
            XAxisUnit.DISTANCE -> chart.xAxis.valueFormatter = DistanceValueFormatter(config)
        }
    }

    /** Calcola il limite superiore per l'asse Y */
    private fun computeUpperBound(zones: List<HRLineChartZone>, points: List<HrLineChartPoint>): Float {
        // The top is at least 200 unless the zones end lower, because the highest zone upper bound
        // caps max(200, highest point). Zones up to 190 with a 175 peak give 190. No zones with a
        // 210 peak give 210. No points fall back to Float.MIN_VALUE, so 200 wins.
        val zoneMax  = zones.maxOfOrNull { it.upperBound } ?: Float.MAX_VALUE
        val valuesMax = points.maxOfOrNull { it.hrValue } ?: Float.MIN_VALUE
        return min(zoneMax, max(200f, valuesMax))
    }

    /** Calcola il limite inferiore per l'asse Y */
    private fun computeLowerBound(zones: List<HRLineChartZone>, points: List<HrLineChartPoint>): Float {
        // Mirror of the upper bound: the bottom is at most 50 unless the zones start higher. Zones
        // from 100 with a low of 80 give 100. No zones with a low of 40 give 40, and no points
        // give 50.
        val zoneMin  = zones.minOfOrNull { it.lowerBound } ?: Float.MIN_VALUE
        val valuesMin = points.minOfOrNull { it.hrValue } ?: Float.MAX_VALUE
        return max(zoneMin, min(50f, valuesMin))
    }

    /** Label di una zona: xxx - yyy + bpmLabel */
    private fun formatZoneLabel(config: ConfigBundle, zone: HRLineChartZone): String =
        "${zone.lowerBound.roundToInt()} - ${zone.upperBound.roundToInt()}" +
                config.bpmLabel.let { if (it.isNullOrEmpty()) "" else "\n$it" }

    /**impostazioni della chart (da fare un'unica volta)
     */
    private fun configureChart() {
        chart.apply {
            setDrawBorders(false)
            setTouchEnabled(false)
            description = Description().apply {
                text = ""
            }

            setDragEnabled(false)
            setPinchZoom(false)
            setScaleEnabled(false)
            setDoubleTapToZoomEnabled(false)
            isSelected = false
            setDrawMarkers(false)
            setDrawGridBackground(false)
            // This later call overrides setDrawBorders(false) above, so borders are drawn in
            // borderColor.
            setDrawBorders(true)
            setBorderColor(borderColor)

            legend.apply {
                isEnabled = false
            }
            xAxis.apply {
                isEnabled = true
                setDrawLabels(true)
                // With force set to true, exactly six labels are spread evenly across the range
                // rather than at rounded steps.
                setLabelCount(6, true)
                position = XAxis.XAxisPosition.BOTTOM
                textColor = axisTextColor
                setAvoidFirstLastClipping(false)
                setDrawGridLines(false)
                setDrawAxisLine(true)
                axisMinimum = 0f
                // Overrides the false set a few lines above; the later call is the one kept.
                setAvoidFirstLastClipping(true)
            }

            axisLeft.apply {
                setCenterAxisLabels(true)
                isEnabled = true
                setDrawGridLines(false)
                // Left-axis labels stay hidden, and the zone labels and the 60 label show values
                // instead.
                setDrawLabels(false)
                textColor = axisTextColor
                // Placeholder only: observeChartData replaces both left-axis limits on every
                // update.
                axisMinimum = 0f
                setDrawLimitLinesBehindData(false)
                setDrawTopYLabelEntry(false)
                setDrawZeroLine(false)
            }

            axisRight.apply {
                setDrawAxisLine(false)
                isEnabled = true
                setDrawGridLines(false)
                textColor = axisTextColor
                setDrawTopYLabelEntry(true)
                setDrawZeroLine(false)
                setDrawLabels(false)
            }

            invalidate()
        }
    }

    private fun observeConfig() {
        // Only the formatter and the no-data text depend on config here. Zones and line data are
        // rebuilt in observeChartData.
        configLiveData.observe(lifecycleOwner) { config ->
            chart.setNoDataText(config.noDataText)
            applyXAxisUnit(config)

        }
    }

    private fun observeChartData() {

        // The merged source yields config, zones and points together, and each emission rebuilds
        // the Y range, the zone bands and the line data from those three values.
        configLiveData
            .merge(zoneListLiveData, pointListLiveData)
            .observe(lifecycleOwner) { (config, zones, points) ->

                val upperBound = computeUpperBound(zones, points)
                val lowerBound = computeLowerBound(zones, points)

                // Cleared first so bands from the previous update do not pile up.
                chart.clearZones()
                // Keeps only zones that overlap the visible range and clips them to it. The lower
                // edge is pulled down by 1 but never below the range bottom, so a 120–140 zone in
                // a 50–190 range becomes 119–140.
                zones
                    .filter { z -> z.lowerBound < upperBound && z.upperBound > lowerBound }
                    .forEach { zone ->
                        chart.addZone(
                            zone = HorizontalZoneLineChart.HorizontalZone(
                                color = zone.color,
                                lowerBound = max(lowerBound, zone.lowerBound - 1f),
                                upperBound = min(upperBound, zone.upperBound),
                                label = formatZoneLabel(config, zone),
                                textColor = zoneColor,
                                textSize = labelTextSize,
                                textMarginRight = zonePadding,
                                textMarginTop = labelGap
                            )
                        )
                    }

                // Entries keep the order of the given points, and MPAndroidChart line data expects
                // ascending x.
                val entries = points.map { Entry(it.xAxisValue, it.hrValue) }

                val dataSet = LineDataSet(entries, "").apply {
                    // cubicIntensity takes effect only with the CUBIC_BEZIER mode set below.
                    cubicIntensity = 0.1f
                    setDrawCircles(false)
                    setDrawValues(false)
                    setDrawFilled(false)
                    color = dataLineColor // colore della linea
                    lineWidth = 1.2f
                    // Bound to the left axis, so the limits set just below govern the line's
                    // vertical scale.
                    axisDependency = YAxis.AxisDependency.LEFT
                    mode = LineDataSet.Mode.CUBIC_BEZIER
                }

                chart.axisLeft.apply {
                    axisMinimum = lowerBound
                    axisMaximum = upperBound
                }

                // With no points, the old data is wiped and clear() leaves chart.data null. The
                // chart then shows its no-data text, and dispatchDraw skips the 60 line.
                if (dataSet.values.isNullOrEmpty()) {
                    chart.apply {
                        data?.clearValues()
                        notifyDataSetChanged()
                        clear()
                    }
                } else {
                    chart.data = LineData(dataSet)
                }

                chart.invalidate()
                // This view is invalidated too, so dispatchDraw redraws the 60 line against the
                // new axis range.
                invalidate()
            }

    }

    private fun initStrokeWidths() {
        // Converts dp to pixels: strokeWidth sizes the dashed line, and the other three lay out
        // the labels.
        strokeWidth = dpToPx(1)
        endMargin = dpToPx(5)
        labelGap = dpToPx(10)
        zonePadding = dpToPx(20)
    }

    private fun initTextSize() {
        textSize = 9 * resources.displayMetrics.scaledDensity
    }

    private fun initDashedPaint() {
        dashedLinePaint = Paint().apply {
            color = limitLineColor
            style = Paint.Style.STROKE
            // Qualified because Paint has its own strokeWidth, which an unqualified name would
            // read inside apply.
            strokeWidth = this@HRLineChartView.strokeWidth
            // 20 px dashes with 10 px gaps.
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        }
    }

    /** Misure DP/SP → PX */
    private fun initDimensions() {
        initTextSize()
        initStrokeWidths()
    }

    /* ------------------------------------------------------------------
       Disegno override: linea e label customizzata
       ------------------------------------------------------------------ */
    override fun dispatchDraw(canvas: Canvas) {
        // The chart is drawn first so the dashed line and label land on top of it.
        super.dispatchDraw(canvas)

        if (chart.data == null) return

        // Relies on a config having been set, since !! throws if none has. A bpmLabel of bpm gives
        // "60 bpm"; null or empty gives just "60".
        label = "60" + configLiveData.value!!.bpmLabel.let { if (it.isNullOrEmpty()) "" else " $it" }
        labelWidth = labelPaint.measureText(label)

        val limitValue = 60f
        // Outside the axis range the line would fall outside the plot, so none is drawn.
        if (limitValue < chart.axisLeft.axisMinimum || limitValue > chart.axisLeft.axisMaximum) return
        // Maps 60 through the left-axis transformer to a pixel Y. The x passed in is ignored,
        // because only y is read.
        limitLineY = chart.getTransformer(chart.axisLeft.axisDependency)
            .getPixelForValues(0f, limitValue).y.toFloat()

        // calcola la posizione iniziale e finale
        lineStartX = chart.viewPortHandler.contentLeft()
        // Leaves room on the right for the label and its gaps. With contentRight 1000, endMargin
        // 10, labelWidth 60 and labelGap 20, the line ends at 910 and the text starts at 920,
        // ending 20 px before the content edge.
        lineEndX = chart.viewPortHandler.contentRight() - endMargin - labelWidth - labelGap

        limitPath.apply {
            // Reset so the path holds a single segment on each draw instead of growing.
            reset()
            moveTo(lineStartX, limitLineY)
            lineTo(lineEndX, limitLineY)
        }
        canvas.drawPath(limitPath, dashedLinePaint)


        // The bounds supply the text height for the baseline: height()/2 is integer division
        // before the 0.65 factor, so 13 px gives 6, then a 3.9 px drop below the line.
        labelPaint.getTextBounds(label, 0, label.length, labelBounds)

        /* baseline ritoccata con +½ altezza testo */
        val textY = limitLineY + labelBounds.height() / 2 * 0.65f
        val textX = lineEndX + endMargin
        canvas.drawText(label, textX, textY, labelPaint)
    }

    companion object

}
